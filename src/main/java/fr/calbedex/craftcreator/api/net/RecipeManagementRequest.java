package fr.calbedex.craftcreator.api.net;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fr.calbedex.craftcreator.api.mod.SupportedRecipeExporter;

/**
 * A request to the server about the recipes of an exporter. The payload depends on the action: a block position
 * ({@code x}, {@code y}, {@code z}) to export or preview, a filter to remove or restore, a replacement, an added
 * recipe's {@code id} to delete.
 */
public record RecipeManagementRequest(Action action, SupportedRecipeExporter exporter, JsonObject payload)
{
    /**
     * What the server is asked to do.
     */
    public enum Action
    {
        LIST, EXPORT, PREVIEW, DELETE_ADDED, REMOVE, RESTORE, REPLACE, CANCEL_REPLACEMENT
    }

    /**
     * @return a request for the state of the exporter
     */
    public static RecipeManagementRequest list(SupportedRecipeExporter exporter)
    {
        return new RecipeManagementRequest(Action.LIST, exporter, new JsonObject());
    }

    public String toJson()
    {
        JsonObject json = new JsonObject();
        json.addProperty("action", action.name());
        json.addProperty("exporter", exporter.name());
        json.add("payload", payload);
        return json.toString();
    }

    public static RecipeManagementRequest fromJson(String text)
    {
        JsonObject json = JsonParser.parseString(text).getAsJsonObject();
        return new RecipeManagementRequest(Action.valueOf(json.get("action").getAsString()),
                SupportedRecipeExporter.valueOf(json.get("exporter").getAsString()), json.getAsJsonObject("payload"));
    }
}
