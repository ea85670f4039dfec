package fr.calbedex.craftcreator.platform;

import fr.calbedex.craftcreator.CraftCreatorAPI;
import fr.calbedex.craftcreator.recipe.creator.RecipeCreators;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

/**
 * The NeoForge mod: sets the platform up and registers the recipe creators.
 */
@Mod(CraftCreatorAPI.MOD_ID)
public class CraftCreatorMod
{
    public CraftCreatorMod(IEventBus modEventBus)
    {
        CraftCreatorAPI.init(new ForgePlatform());
        RecipeCreators.registerAll();
    }
}
