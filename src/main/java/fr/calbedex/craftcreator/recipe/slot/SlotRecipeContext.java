/*
 * Wraps the items placed on a slot recipe screen so that a type's writer can look slots up by
 * name. The constructor turns each inventory stack into a RecipeEntry marked as input or output
 * and indexed by slot position. get, has, all and entries read that array, while fluidOf re-reads
 * the raw inventory. Parameter getters read the screen's values and fall back to the type's
 * declared defaults, and the remaining methods build JSON fragments from entries for the writer to
 * place into the recipe.
 */
package fr.calbedex.craftcreator.recipe.slot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import fr.calbedex.craftcreator.CraftCreatorAPI;
import fr.calbedex.craftcreator.api.item.CoreItemStack;
import fr.calbedex.craftcreator.recipe.serialize.RecipeSerializer;
import fr.calbedex.craftcreator.recipe.utils.RecipeEntry;
import fr.calbedex.craftcreator.utils.Identifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Named access to a {@link SlotRecipeType} screen's slots and parameters for its writer, and JSON building blocks for the recipe.
 */
public class SlotRecipeContext
{
    private final SlotRecipeType type;
    private final SlotRecipeType.Variant variant;
    /**
     * Parallel to type.getSlots(): index i holds the entry of slot i, or null when that slot is
     * empty, holds no fluid, or lies past the end of the inventory.
     */
    private final RecipeEntry[] entries;
    private final List<CoreItemStack> inventory;
    private final Map<String, String> params;

    public SlotRecipeContext(SlotRecipeType type, SlotRecipeType.Variant variant, List<CoreItemStack> inventory, Map<Integer, Identifier> taggedSlots, Map<String, String> params)
    {
        this.type = type;
        this.variant = variant;
        this.params = params;
        this.entries = new RecipeEntry[type.getSlots().size()];
        this.inventory = inventory;

        // Stops at the shorter of the slot list and the inventory, so slots without a matching
        // stack stay null; the tag map is keyed by the same slot index.
        for(int i = 0; i < entries.length && i < inventory.size(); i++)
            entries[i] = toEntry(type.getSlots().get(i), i, inventory.get(i), taggedSlots.get(i));
    }

    private static RecipeEntry toEntry(SlotSpec slot, int index, CoreItemStack stack, Identifier tag)
    {
        // Empty or missing stacks produce no entry, so unused slots read as null everywhere.
        if(stack == null || stack.isEmpty())
            return null;

        RecipeEntry entry = switch(slot.kind())
        {
            // A tag only replaces the item on input slots; an output slot records the concrete
            // item even if a tag was assigned to it.
            case ITEM -> tag != null && !slot.output()
                ? RecipeEntry.itemTag(tag, stack.getCount())
                : RecipeEntry.item(stack.getItemId(), stack.getCount());

            case BLOCK -> RecipeEntry.block(stack.getItemId(), stack.getCount());

            case FLUID ->
            {
                // A fluid slot records the fluid held by the item, with the stack count as its
                // amount; an item holding no fluid leaves the slot unused.
                Identifier fluid = CraftCreatorAPI.get().getPlatform().getItemStackAdapter().getContainedFluid(stack);
                yield fluid == null ? null : RecipeEntry.fluid(fluid, stack.getCount());
            }
        };

        if(entry == null)
            return null;

        entry.setType(slot.output() ? RecipeEntry.EntryType.OUTPUT : RecipeEntry.EntryType.INPUT);
        entry.setSlot(index);
        return entry;
    }

    /**
     * @return the entry of the named slot, if used
     */
    public RecipeEntry get(String slotName)
    {
        int index = type.indexOf(slotName);
        // Unknown names give null, the same as an empty slot, so has() is false in both cases.
        return index < 0 ? null : entries[index];
    }

    /**
     * @return true if the named slot is used
     */
    public boolean has(String slotName)
    {
        return get(slotName) != null;
    }

    /**
     * @return the used slots prefixed by "&lt;prefix&gt;_", in order (e.g. every "input_*" of a list)
     */
    public List<RecipeEntry> all(String prefix)
    {
        List<RecipeEntry> result = new ArrayList<>();

        for(int i = 0; i < entries.length; i++)
            if(entries[i] != null && type.getSlots().get(i).name().startsWith(prefix + "_"))
                result.add(entries[i]);

        return result;
    }

    /**
     * @return every used slot of this recipe, in slot order
     */
    public List<RecipeEntry> entries()
    {
        List<RecipeEntry> result = new ArrayList<>();

        for(RecipeEntry entry : entries)
            if(entry != null)
                result.add(entry);

        return result;
    }

    /**
     * @return the fluid contained by the item in the named slot, as a fluid entry with amount 1
     */
    public RecipeEntry fluidOf(String slotName)
    {
        int index = type.indexOf(slotName);

        // Reads the raw inventory rather than entries, so it works on any slot kind, e.g. an ITEM
        // slot whose item contains a fluid; the stack count is ignored and the amount is always 1.
        if(index < 0 || index >= inventory.size() || inventory.get(index) == null || inventory.get(index).isEmpty())
            return null;

        Identifier fluid = CraftCreatorAPI.get().getPlatform().getItemStackAdapter().getContainedFluid(inventory.get(index));
        return fluid == null ? null : RecipeEntry.fluid(fluid, 1);
    }

    /**
     * @return the parameter value, falling back to its declared default
     */
    public String param(String key)
    {
        String value = params.get(key);

        // Blank values count as unset and set values are trimmed, e.g. " 4 " gives "4"; a key with
        // no value and no declared param gives an empty string.
        if(value != null && !value.isBlank())
            return value.trim();

        return type.getParam(key).map(ParamSpec::defaultValue).orElse("");
    }

    public int paramInt(String key)
    {
        try
        {
            return Integer.parseInt(param(key));
        }
        catch(NumberFormatException e)
        {
            // An unparsable value falls back to the declared default, e.g. "abc" with an integer
            // default of 5 gives 5; an undeclared key gives 0.
            return type.getParam(key).map(p -> Integer.parseInt(p.defaultValue())).orElse(0);
        }
    }

    public double paramDouble(String key)
    {
        try
        {
            return Double.parseDouble(param(key));
        }
        catch(NumberFormatException e)
        {
            // Same fallback as paramInt, giving 0.0 for an undeclared key.
            return type.getParam(key).map(p -> Double.parseDouble(p.defaultValue())).orElse(0.0);
        }
    }

    public boolean paramBool(String key)
    {
        // Only "true" in any letter case yields true; anything else, including an empty fallback,
        // is false.
        return Boolean.parseBoolean(param(key));
    }

    /**
     * Adds the integer param to the json under jsonKey when positive.
     */
    public void addIfPositive(JsonObject out, String jsonKey, String paramKey)
    {
        int value = paramInt(paramKey);

        // Zero and negative values leave the key out of the JSON.
        if(value > 0)
            out.addProperty(jsonKey, value);
    }

    // --- ingredient/result builders ---

    public JsonElement ingredient(RecipeEntry entry)
    {
        return RecipeSerializer.ingredientJson(entry);
    }

    public JsonObject countedIngredient(RecipeEntry entry)
    {
        JsonObject obj = new JsonObject();
        // Tag entries are written under "tag" and the rest under "item"; a count of 1 is left
        // implicit.
        obj.addProperty(entry.isTag() ? "tag" : "item", entry.getId().toString());

        if(entry.getCount() > 1)
            obj.addProperty("count", entry.getCount());

        return obj;
    }

    public JsonArray ingredients(List<RecipeEntry> entries)
    {
        JsonArray array = new JsonArray();
        entries.forEach(entry -> array.add(ingredient(entry)));
        return array;
    }

    public JsonArray countedIngredients(List<RecipeEntry> entries)
    {
        JsonArray array = new JsonArray();
        entries.forEach(entry -> array.add(countedIngredient(entry)));
        return array;
    }

    public JsonObject item(RecipeEntry entry)
    {
        JsonObject obj = new JsonObject();
        // The id always goes under "item", with no tag check, unlike countedIngredient.
        obj.addProperty("item", entry.getId().toString());

        if(entry.getCount() > 1)
            obj.addProperty("count", entry.getCount());

        return obj;
    }

    public JsonArray items(List<RecipeEntry> entries)
    {
        JsonArray array = new JsonArray();
        entries.forEach(entry -> array.add(item(entry)));
        return array;
    }

    public JsonObject result(RecipeEntry entry)
    {
        return RecipeSerializer.resultJson(entry);
    }

    public JsonObject fluid(RecipeEntry entry, int amount)
    {
        JsonObject obj = new JsonObject();
        obj.addProperty("fluid", entry.getId().toString());
        // The amount comes from the argument, not from the entry's count.
        obj.addProperty("amount", amount);
        return obj;
    }

    public JsonObject blockMatcher(RecipeEntry entry)
    {
        JsonObject obj = new JsonObject();
        obj.addProperty("type", "block");
        obj.addProperty("block", entry.getId().toString());
        return obj;
    }

    public SlotRecipeType getType()
    {
        return type;
    }

    public SlotRecipeType.Variant getVariant()
    {
        return variant;
    }
}
