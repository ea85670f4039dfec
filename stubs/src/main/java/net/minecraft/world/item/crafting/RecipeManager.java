/* Stand-in for Minecraft 1.21.1, the host game: only what Craft Creator calls. */
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RecipeManager
{
    private final List<RecipeHolder<?>> recipes = new ArrayList<>();

    public Collection<RecipeHolder<?>> getRecipes()
    {
        return recipes;
    }

    public void replaceRecipes(Iterable<RecipeHolder<?>> newRecipes)
    {
        recipes.clear();
        newRecipes.forEach(recipes::add);
    }
}
