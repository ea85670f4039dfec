package fr.calbedex.craftcreator.recipe.serialize;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import fr.calbedex.craftcreator.api.blockentity.CoreBlockEntity;
import fr.calbedex.craftcreator.api.item.CoreItemStack;
import fr.calbedex.craftcreator.api.mod.SupportedVersion;
import fr.calbedex.craftcreator.recipe.model.CraftingGrid;
import fr.calbedex.craftcreator.recipe.model.Recipe;
import fr.calbedex.craftcreator.recipe.utils.RecipeEntry;
import fr.calbedex.craftcreator.utils.Identifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Turns a recipe creator's block entity into recipe JSON, and recipe JSON back into a {@link Recipe}.
 * Holds the JSON building blocks shared by the recipe types.
 */
public abstract class RecipeSerializer
{
    /**
     * Pattern letters are given in order of first use. A pattern with more than 62 distinct
     * ingredients runs past this string. Space is left out because it marks an empty cell.
     */
    private static final String KEY_CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    /**
     * A shaped recipe's pattern rows and the ingredient of each pattern character.
     */
    public record PatternAndKey(JsonArray pattern, JsonObject key)
    {
    }

    /**
     * @return {@code {"item": id}} or {@code {"tag": id}}, or an array of items when the entry has alternatives
     */
    public static JsonElement ingredientJson(RecipeEntry entry)
    {
        // Alternatives take precedence over the tag flag and id, and each alternative is written
        // as an item, never a tag.
        if (!entry.getAlternatives().isEmpty())
        {
            JsonArray array = new JsonArray();
            entry.getAlternatives().forEach(alternative ->
            {
                JsonObject item = new JsonObject();
                item.addProperty("item", alternative.toString());
                array.add(item);
            });
            return array;
        }

        JsonObject obj = new JsonObject();
        obj.addProperty(entry.isTag() ? "tag" : "item", entry.getId().toString());
        return obj;
    }

    /**
     * @return the result object, with the count when more than one
     */
    public static JsonObject resultJson(RecipeEntry entry)
    {
        JsonObject obj = new JsonObject();
        obj.addProperty(getIdIdentifier(), entry.getId().toString());

        // A count of 1 is left out, and count() reads a missing count back as 1.
        if (entry.getCount() > 1)
        {
            obj.addProperty("count", entry.getCount());
        }

        return obj;
    }

    /**
     * Reads an ingredient: an item id, a {@code #tag} string, an object or an array (its first ingredient; when an item, the array's items as alternatives).
     *
     * @return the entry, null when nothing could be read
     */
    public static RecipeEntry parseIngredient(JsonElement element)
    {
        if (element == null || element.isJsonNull())
        {
            return null;
        }

        if (element.isJsonPrimitive())
        {
            // A leading "#" marks a tag, and a bare string always has a count of 1.
            String id = element.getAsString();
            return id.startsWith("#") ? RecipeEntry.itemTag(Identifier.from(id.substring(1)), 1) : RecipeEntry.item(Identifier.from(id), 1);
        }

        if (element.isJsonObject())
        {
            return parseIngredientObject(element.getAsJsonObject());
        }

        // Any other element is an array. Each child is read by this same method, so nested arrays
        // reduce to their first entry.
        List<RecipeEntry> entries = new ArrayList<>();
        element.getAsJsonArray().forEach(child ->
        {
            RecipeEntry entry = parseIngredient(child);
            if (entry != null)
            {
                entries.add(entry);
            }
        });

        if (entries.isEmpty())
        {
            return null;
        }

        RecipeEntry first = entries.get(0);

        // When the first entry is a tag, the rest are dropped. Otherwise every item id, the first
        // included, becomes an alternative once: ["a", "#t", "b", "a"] gives a with alternatives
        // a, b.
        if (entries.size() > 1 && !first.isTag())
        {
            first.setAlternatives(entries.stream().filter(entry -> !entry.isTag()).map(RecipeEntry::getId).distinct().toList());
        }

        return first;
    }

    /**
     * Builds the pattern of a shaped recipe, trimmed to its used rows and columns, with one key per distinct ingredient.
     */
    public static PatternAndKey buildPatternAndKey(CraftingGrid grid)
    {
        // Mins start past the grid and maxes at -1, so an empty grid leaves minY above maxY and
        // gives an empty pattern and key.
        int minX = grid.getWidth();
        int minY = grid.getHeight();
        int maxX = -1;
        int maxY = -1;

        for (int y = 0; y < grid.getHeight(); y++)
        {
            for (int x = 0; x < grid.getWidth(); x++)
            {
                if (grid.get(x, y) != null)
                {
                    minX = Math.min(minX, x);
                    minY = Math.min(minY, y);
                    maxX = Math.max(maxX, x);
                    maxY = Math.max(maxY, y);
                }
            }
        }

        JsonArray pattern = new JsonArray();
        JsonObject key = new JsonObject();
        List<JsonElement> ingredients = new ArrayList<>();

        // Only rows and columns between the used extremes are written. A 3x3 grid using only its
        // top-left 2x2 gives two 2-character rows.
        for (int y = minY; y <= maxY; y++)
        {
            StringBuilder row = new StringBuilder();

            for (int x = minX; x <= maxX; x++)
            {
                RecipeEntry entry = grid.get(x, y);

                if (entry == null)
                {
                    row.append(' ');
                    continue;
                }

                JsonElement ingredient = ingredientJson(entry);
                // Gson compares elements by value, so equal ingredients share one letter. A row of
                // planks, empty, planks gives "A A" with one key A.
                int index = ingredients.indexOf(ingredient);

                if (index < 0)
                {
                    index = ingredients.size();
                    ingredients.add(ingredient);
                    key.add(String.valueOf(KEY_CHARACTERS.charAt(index)), ingredient);
                }

                row.append(KEY_CHARACTERS.charAt(index));
            }

            pattern.add(row.toString());
        }

        return new PatternAndKey(pattern, key);
    }

    /**
     * @return the key of an item id in a result: {@code "id"} from 1.20.6 on, else {@code "item"}
     */
    public static String getIdIdentifier()
    {
        return SupportedVersion.isGreaterOrEquals(SupportedVersion.V1_20_6) ? "id" : "item";
    }

    /**
     * @return true when the block entity makes a recipe: at least one input and one output
     */
    public boolean isBlockDataValid(CoreBlockEntity cbe)
    {
        List<RecipeEntry> entries = processBlockEntity(cbe);
        return entries.stream().anyMatch(entry -> entry.getType() == RecipeEntry.EntryType.INPUT)
                && entries.stream().anyMatch(entry -> entry.getType() == RecipeEntry.EntryType.OUTPUT);
    }

    /**
     * @return the entries of the block entity's inventory
     */
    public List<RecipeEntry> processBlockEntity(CoreBlockEntity cbe)
    {
        List<RecipeEntry> entries = new ArrayList<>();
        // No slots are tagged here, so every slot is read as an item.
        processInventory(entries, cbe.getInventory(), Map.of());
        return entries;
    }

    /**
     * Adds the entries of the inventory, the tagged slots as tags.
     */
    protected abstract void processInventory(List<RecipeEntry> entries, List<CoreItemStack> inventory, Map<Integer, Identifier> taggedSlots);

    /**
     * @return the recipe JSON of the block entity, with its {@code id} and {@code name}
     */
    public abstract JsonObject serialize(CoreBlockEntity cbe);

    /**
     * @return the recipe read from its JSON
     */
    public abstract Recipe deserializeToRecipe(JsonObject json);

    /**
     * @return the first entry of this type, {@link RecipeEntry#EMPTY} when none
     */
    protected static RecipeEntry findFirst(List<RecipeEntry> entries, RecipeEntry.EntryType type)
    {
        return entries.stream().filter(entry -> entry.getType() == type).findFirst().orElse(RecipeEntry.EMPTY);
    }

    /**
     * Adds the recipe's {@code id} and {@code name}, both the name it is saved under.
     */
    protected static JsonObject withIdAndName(JsonObject json, String name)
    {
        json.addProperty("id", name);
        json.addProperty("name", name);
        return json;
    }

    /**
     * @return the item entry of a result object ({@code id} or {@code item}, and {@code count})
     */
    protected static RecipeEntry parseResultObject(JsonObject obj)
    {
        // Either key is read whatever the version, preferring the current one, then "id", then
        // "item".
        String idKey = obj.has(getIdIdentifier()) ? getIdIdentifier() : obj.has("id") ? "id" : "item";
        return RecipeEntry.item(Identifier.from(obj.get(idKey).getAsString()), count(obj));
    }

    /**
     * @return the item or tag entry of an ingredient object, null when it has neither
     */
    protected static RecipeEntry parseIngredientObject(JsonObject obj)
    {
        // A tag wins when an object has both keys.
        if (obj.has("tag"))
        {
            return RecipeEntry.itemTag(Identifier.from(obj.get("tag").getAsString()), count(obj));
        }

        return obj.has("item") ? RecipeEntry.item(Identifier.from(obj.get("item").getAsString()), count(obj)) : null;
    }

    private static int count(JsonObject obj)
    {
        // A count that is not a number makes getAsInt throw.
        return obj.has("count") ? obj.get("count").getAsInt() : 1;
    }
}
