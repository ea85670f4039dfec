/* Stand-in for Minecraft 1.21.1, the host game: only what Craft Creator calls. */
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

public class SmeltingRecipe extends AbstractCookingRecipe
{
    /**
     * Takes no group or book category, as the game's does.
     */
    public SmeltingRecipe(Ingredient ingredient, ItemStack result, float experience, int cookingTime)
    {
        super(ingredient, result, experience, cookingTime);
    }

    @Override
    public RecipeSerializer<?> getSerializer()
    {
        return RecipeSerializer.SMELTING_RECIPE;
    }

    @Override
    public RecipeType<?> getType()
    {
        return RecipeType.SMELTING;
    }
}
