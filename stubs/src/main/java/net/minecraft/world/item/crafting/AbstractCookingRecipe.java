/* Stand-in for Minecraft 1.21.1, the host game: only what Craft Creator calls. */
package net.minecraft.world.item.crafting;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractCookingRecipe implements Recipe<Object>
{
    private final Ingredient ingredient;
    private final ItemStack result;
    private final float experience;
    private final int cookingTime;

    /**
     * Takes no recipe type, group or book category, unlike the game's constructor; subclasses give
     * the type through getType.
     */
    protected AbstractCookingRecipe(Ingredient ingredient, ItemStack result, float experience, int cookingTime)
    {
        this.ingredient = ingredient;
        this.result = result;
        this.experience = experience;
        this.cookingTime = cookingTime;
    }

    @Override
    public NonNullList<Ingredient> getIngredients()
    {
        return NonNullList.of(Ingredient.EMPTY, ingredient);
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries)
    {
        return result;
    }

    public float getExperience()
    {
        return experience;
    }

    public int getCookingTime()
    {
        return cookingTime;
    }
}
