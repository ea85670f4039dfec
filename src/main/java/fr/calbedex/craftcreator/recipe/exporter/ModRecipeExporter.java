package fr.calbedex.craftcreator.recipe.exporter;

import com.google.gson.JsonObject;

import fr.calbedex.craftcreator.api.mod.SupportedRecipeExporter;
import fr.calbedex.craftcreator.recipe.creator.RecipeCreator;
import fr.calbedex.craftcreator.recipe.creator.RecipeCreators;
import fr.calbedex.craftcreator.recipe.model.Recipe;
import fr.calbedex.craftcreator.utils.Identifier;

import java.nio.file.Path;
import java.util.Collection;
import java.util.List;

/**
 * Where recipes made with Craft Creator are saved: a datapack or a KubeJS script. A saved recipe is named by its
 * {@code name}, made unique with {@code _2}, {@code _3}...; a listed recipe carries its saved name as {@code id} and
 * {@code name}.
 */
public abstract class ModRecipeExporter
{
    /**
     * @param datapacksDir The world's datapacks folder
     * @param gameDir The game's folder
     */
    public static ModRecipeExporter create(SupportedRecipeExporter exporter, Path datapacksDir, Path gameDir)
    {
        return exporter == SupportedRecipeExporter.KUBE_JS ? new KubeJsRecipeExporter(gameDir) : new DatapackRecipeExporter(datapacksDir);
    }

    /**
     * @return the recipe read back by the creator of its type, null when no creator makes that type
     */
    public static Recipe toRecipe(JsonObject json)
    {
        RecipeCreator<?> creator = json.has("type") ? RecipeCreators.getRecipeCreator(Identifier.from(json.get("type").getAsString())) : null;
        return creator == null ? null : creator.getSerializer().deserializeToRecipe(json);
    }

    /**
     * Saves the recipe, its {@code id} and {@code name} left out.
     *
     * @return the name it was saved under
     */
    public abstract String save(JsonObject recipe);

    /**
     * @return the saved recipes, each with its name as {@code id} and {@code name}
     */
    public abstract List<JsonObject> getAddedRecipes();

    /**
     * @return true when the recipe saved under that name was deleted
     */
    public abstract boolean deleteAdded(String name);

    /**
     * @return the name, or the name followed by {@code _2}, {@code _3}... when it is taken
     */
    protected static String uniqueName(String name, Collection<String> taken)
    {
        String unique = name;
        for (int i = 2; taken.contains(unique); i++)
        {
            unique = name + "_" + i;
        }
        return unique;
    }

    protected static JsonObject withoutIdAndName(JsonObject recipe)
    {
        JsonObject copy = recipe.deepCopy();
        copy.remove("id");
        copy.remove("name");
        return copy;
    }

    protected static JsonObject withIdAndName(JsonObject recipe, String name)
    {
        JsonObject copy = recipe.deepCopy();
        copy.addProperty("id", name);
        copy.addProperty("name", name);
        return copy;
    }
}
