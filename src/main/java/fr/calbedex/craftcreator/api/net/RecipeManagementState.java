package fr.calbedex.craftcreator.api.net;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import fr.calbedex.craftcreator.api.mod.SupportedRecipeExporter;

import java.util.List;

/**
 * The server's answer to a {@link RecipeManagementRequest}: the exporter's recipes, removals and replacements,
 * the outcome of the request, and for a preview the recipe's JSON.
 */
public class RecipeManagementState
{
    private static final Gson GSON = new Gson();

    private final SupportedRecipeExporter exporter;
    private final List<JsonObject> addedRecipes;
    private final List<JsonObject> removals;
    private final List<JsonObject> replacements;
    private final boolean removalSupported;
    private final Feedback feedback;
    private final boolean success;
    private final JsonObject preview;

    public RecipeManagementState(SupportedRecipeExporter exporter, List<JsonObject> addedRecipes, List<JsonObject> removals,
                                 List<JsonObject> replacements, boolean removalSupported, Feedback feedback, boolean success, JsonObject preview)
    {
        this.exporter = exporter;
        this.addedRecipes = addedRecipes;
        this.removals = removals;
        this.replacements = replacements;
        this.removalSupported = removalSupported;
        this.feedback = feedback;
        this.success = success;
        this.preview = preview;
    }

    public SupportedRecipeExporter getExporter()
    {
        return exporter;
    }

    /**
     * @return the recipes added with this exporter, each with its saved name as {@code id} and {@code name}
     */
    public List<JsonObject> getAddedRecipes()
    {
        return addedRecipes;
    }

    public List<JsonObject> getRemovals()
    {
        return removals;
    }

    public List<JsonObject> getReplacements()
    {
        return replacements;
    }

    /**
     * @return true when recipes can be removed and replaced (KubeJS is loaded)
     */
    public boolean isRemovalSupported()
    {
        return removalSupported;
    }

    /**
     * @return the outcome of the request to show, null for none
     */
    public Feedback getFeedback()
    {
        return feedback;
    }

    public boolean isSuccess()
    {
        return success;
    }

    /**
     * @return the previewed recipe with its {@code id} and {@code name}, null when the request was no preview
     */
    public JsonObject getPreview()
    {
        return preview;
    }

    public String toJson()
    {
        return GSON.toJson(this);
    }

    public static RecipeManagementState fromJson(String json)
    {
        return GSON.fromJson(json, RecipeManagementState.class);
    }

    /**
     * A message about a request's outcome.
     *
     * @param messageKey Its lang key, without the {@code craftcreator.} prefix
     */
    public record Feedback(String messageKey)
    {
        public String getMessageKey()
        {
            return messageKey;
        }
    }
}
