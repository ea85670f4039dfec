package fr.calbedex.craftcreator.api.platform;

import fr.calbedex.craftcreator.api.item.ItemStackAdapter;
import fr.calbedex.craftcreator.api.item.tag.TagProvider;
import fr.calbedex.craftcreator.api.mod.SupportedVersion;

/**
 * What the core code needs of the game, implemented once per mod loader.
 */
public interface CraftCreatorPlatform
{
    SupportedVersion getMinecraftVersion();

    GameDataProvider getGameDataProvider();

    ItemStackAdapter<?> getItemStackAdapter();

    TagProvider getTagProvider();

    FacingAdapter<?> getFacingAdapter();

    RenderAdapter getRenderAdapter();

    UiAdapter<?> getUiAdapter();

    NetworkInteractionAdapter getNetworkInteractionAdapter();
}
