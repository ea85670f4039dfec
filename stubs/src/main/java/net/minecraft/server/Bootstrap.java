/* Stand-in for Minecraft 1.21.1, the host game: only what Craft Creator calls. */
package net.minecraft.server;

import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.material.Fluids;

public final class Bootstrap
{
    private Bootstrap()
    {
    }

    /** Fills the built-in registries with the game's own entries. */
    public static void bootStrap()
    {
        Items.AIR.asItem();
        Fluids.EMPTY.getClass();
        RecipeSerializer.SHAPED_RECIPE.getClass();
        RecipeType.CRAFTING.getClass();
    }
}
