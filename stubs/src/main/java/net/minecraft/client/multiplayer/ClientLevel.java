/* Stand-in for Minecraft 1.21.1, the host game: only what Craft Creator calls. */
package net.minecraft.client.multiplayer;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

/** The client's world; in single player it shows the server's blocks. */
public class ClientLevel extends Level
{
    private final RecipeManager recipeManager = new RecipeManager();

    public ClientLevel(Level singlePlayerWorld)
    {
        super(true, singlePlayerWorld);
    }

    public RecipeManager getRecipeManager()
    {
        return recipeManager;
    }

    public RegistryAccess registryAccess()
    {
        return RegistryAccess.EMPTY;
    }
}
