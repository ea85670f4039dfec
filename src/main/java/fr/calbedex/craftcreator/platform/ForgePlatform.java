/*
 * Gives the core code its NeoForge view of the game. One instance of each adapter is created with
 * the platform, and the getters return that same instance, so every caller shares it. The item
 * stack adapter is passed into the tag provider and the render adapter, which convert items
 * through it. The platform also maps the running game version onto the supported versions.
 */
package fr.calbedex.craftcreator.platform;

import fr.calbedex.craftcreator.api.mod.SupportedVersion;
import fr.calbedex.craftcreator.api.platform.CraftCreatorPlatform;
import fr.calbedex.craftcreator.api.platform.GameDataProvider;
import fr.calbedex.craftcreator.platform.adapters.ForgeFacingAdapter;
import fr.calbedex.craftcreator.platform.adapters.ForgeItemStackAdapter;
import fr.calbedex.craftcreator.platform.adapters.ForgeNetworkInteractionAdapter;
import fr.calbedex.craftcreator.platform.adapters.ForgeRenderAdapter;
import fr.calbedex.craftcreator.platform.adapters.ForgeTagProvider;
import fr.calbedex.craftcreator.platform.adapters.ForgeUiAdapter;

import java.util.Arrays;

import net.minecraft.SharedConstants;

/**
 * The NeoForge platform: hands the NeoForge adapters to the core code.
 */
public class ForgePlatform implements CraftCreatorPlatform
{
    private final ForgeGameDataProvider gameDataProvider = new ForgeGameDataProvider();
    private final ForgeItemStackAdapter itemStackAdapter = new ForgeItemStackAdapter();
    /**
     * Field initialisers run in order, so itemStackAdapter must be declared above this field and
     * the render adapter's field, or they would receive null.
     */
    private final ForgeTagProvider tagProvider = new ForgeTagProvider(itemStackAdapter);
    private final ForgeFacingAdapter facingAdapter = new ForgeFacingAdapter();
    private final ForgeRenderAdapter renderAdapter = new ForgeRenderAdapter(itemStackAdapter);
    private final ForgeUiAdapter uiAdapter = new ForgeUiAdapter();
    private final ForgeNetworkInteractionAdapter networkInteractionAdapter = new ForgeNetworkInteractionAdapter();

    /**
     * @return the version the game runs, 1.21.1 (the version this mod is built for) when it is not a supported one
     */
    @Override
    public SupportedVersion getMinecraftVersion()
    {
        // Compares the running version's name exactly with each supported version's name. The
        // first equal name wins, and any other name, such as a snapshot, falls back to the default
        // in the doc comment.
        String name = SharedConstants.getCurrentVersion().getName();
        return Arrays.stream(SupportedVersion.values())
                .filter(version -> version.getVersionName().equals(name))
                .findFirst()
                .orElse(SupportedVersion.V1_21_1);
    }

    @Override
    public GameDataProvider getGameDataProvider()
    {
        return gameDataProvider;
    }

    @Override
    public ForgeItemStackAdapter getItemStackAdapter()
    {
        return itemStackAdapter;
    }

    @Override
    public ForgeTagProvider getTagProvider()
    {
        return tagProvider;
    }

    @Override
    public ForgeFacingAdapter getFacingAdapter()
    {
        return facingAdapter;
    }

    @Override
    public ForgeRenderAdapter getRenderAdapter()
    {
        return renderAdapter;
    }

    @Override
    public ForgeUiAdapter getUiAdapter()
    {
        return uiAdapter;
    }

    @Override
    public ForgeNetworkInteractionAdapter getNetworkInteractionAdapter()
    {
        return networkInteractionAdapter;
    }
}
