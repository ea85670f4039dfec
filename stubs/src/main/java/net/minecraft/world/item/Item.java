/* Stand-in for Minecraft 1.21.1, the host game: only what Craft Creator calls. */
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike
{
    public Item(Properties properties)
    {
    }

    @Override
    public Item asItem()
    {
        return this;
    }

    /**
     * Slashes in the path stay; the game turns them into dots.
     */
    public String getDescriptionId()
    {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        return "item." + id.getNamespace() + "." + id.getPath();
    }

    public static class Properties
    {
    }
}
