/* Stand-in for Minecraft 1.21.1, the host game: only what Craft Creator calls. */
package net.minecraft.client.multiplayer;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.crafting.RecipeManager;

public class ClientLevel
{
    private final RecipeManager recipeManager = new RecipeManager();

    public RecipeManager getRecipeManager()
    {
        return recipeManager;
    }

    public RegistryAccess registryAccess()
    {
        return RegistryAccess.EMPTY;
    }
}
