package fr.calbedex.craftcreator.api.platform;

import fr.calbedex.craftcreator.recipe.model.Recipe;
import fr.calbedex.craftcreator.utils.Identifier;

import java.util.List;

/**
 * Read access to the game's registries and to the recipes known by the client.
 */
public interface GameDataProvider
{
    List<Identifier> getItemIds();

    List<Identifier> getItemTagIds();

    List<String> getModIds();

    List<Identifier> getRecipeTypeIds();

    List<Recipe> getClientRecipes();
}
