package fr.calbedex.craftcreator.recipe;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import fr.calbedex.craftcreator.recipe.model.Recipe;
import fr.calbedex.craftcreator.recipe.utils.RecipeEntry;
import fr.calbedex.craftcreator.utils.Identifier;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * KubeJS-style recipe filters: a JSON object with any of {@code id}, {@code type}, {@code mod}, {@code input} and
 * {@code output}, and the replacements made in the recipes a filter matches.
 */
public final class RecipeFilters
{
    private RecipeFilters()
    {
    }

    /**
     * @return true when every key of the filter matches: the recipe's id, type, mod (its id's namespace), or an item
     * id or {@code #tag} among its inputs or outputs
     */
    public static boolean matches(JsonObject filter, Recipe recipe)
    {
        for (Map.Entry<String, JsonElement> e : filter.entrySet())
        {
            String value = e.getValue().getAsString();
            boolean matches = switch (e.getKey())
            {
                case "id" -> recipe.getId().equals(Identifier.from(value));
                case "type" -> recipe.getType().equals(Identifier.from(value));
                case "mod" -> recipe.getId().getNamespace().equals(value);
                case "input" -> contains(recipe.getInputs(), value);
                case "output" -> contains(recipe.getOutputs(), value);
                default -> false;
            };

            if (!matches)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * @return true when the entries hold the {@code #tag}, or the item as an entry or one of its alternatives
     */
    private static boolean contains(List<RecipeEntry> entries, String itemOrTag)
    {
        boolean tag = itemOrTag.startsWith("#");
        Identifier id = Identifier.from(tag ? itemOrTag.substring(1) : itemOrTag);
        return entries.stream().anyMatch(entry -> entry.isTag() == tag && (entry.getId().equals(id) || entry.getAlternatives().contains(id)));
    }

    /**
     * @return true when the replacement's filter matches the recipe and its {@code from} is among the recipe's inputs
     * ({@code kind} input) or outputs ({@code kind} output)
     */
    public static boolean affects(JsonObject replacement, Recipe recipe)
    {
        boolean input = replacement.get("kind").getAsString().equals("input");
        return matches(replacement.getAsJsonObject("filter"), recipe)
                && contains(input ? recipe.getInputs() : recipe.getOutputs(), replacement.get("from").getAsString());
    }

    /**
     * @return the replacement in one line, e.g. {@code minecraft:stick with minecraft:bone in inputs (mod: minecraft)}
     */
    public static String describe(JsonObject replacement)
    {
        String filter = replacement.getAsJsonObject("filter").entrySet().stream()
                .map(e -> e.getKey() + ": " + e.getValue().getAsString())
                .collect(Collectors.joining(", "));
        return replacement.get("from").getAsString() + " with " + replacement.get("to").getAsString()
                + " in " + replacement.get("kind").getAsString() + "s" + (filter.isEmpty() ? "" : " (" + filter + ")");
    }
}
