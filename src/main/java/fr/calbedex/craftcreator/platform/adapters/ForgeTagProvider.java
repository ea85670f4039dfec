/*
 * Answers item tag queries against the game's currently loaded tags. Stacks and ids are converted
 * through the item stack adapter in both directions.
 */
package fr.calbedex.craftcreator.platform.adapters;

import fr.calbedex.craftcreator.api.item.CoreItemStack;
import fr.calbedex.craftcreator.api.item.tag.TagProvider;
import fr.calbedex.craftcreator.utils.Identifier;

import java.util.Arrays;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * The item tags of the game.
 */
public class ForgeTagProvider implements TagProvider
{
    private final ForgeItemStackAdapter itemStackAdapter;

    public ForgeTagProvider(ForgeItemStackAdapter itemStackAdapter)
    {
        this.itemStackAdapter = itemStackAdapter;
    }

    @Override
    public List<Identifier> getTags(CoreItemStack stack)
    {
        // Lists each tag the item belongs to. A null or empty core stack is converted to the empty
        // stack first.
        return itemStackAdapter.toPlatform(stack).getTags()
                .map(tag -> ForgeItemStackAdapter.toCore(tag.location()))
                .toList();
    }

    @Override
    public List<CoreItemStack> getItemsInTag(Identifier tag)
    {
        // Expands the tag through an Ingredient into platform stacks, then converts each of them
        // back to a core stack.
        return Arrays.stream(Ingredient.of(TagKey.create(Registries.ITEM, ForgeItemStackAdapter.toPlatform(tag))).getItems())
                .map(itemStackAdapter::fromPlatform)
                .toList();
    }
}
