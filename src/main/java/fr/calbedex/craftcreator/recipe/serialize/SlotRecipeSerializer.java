/*
 * Converts the state of a slot-based machine block entity to recipe JSON, and turns such JSON back
 * into a Recipe. For serializing, a SlotRecipeContext is built from the entity's
 * SlotRecipeBehavior variant, inventory, tagged slots and params. That context supplies the
 * entries, and the type's writer fills the JSON. For deserializing, outputs and inputs are
 * gathered from fixed key lists or from the type's input reader, then pinned to slot indices in
 * the order of the type's slot specs. Any failure is logged and returns Recipe.EMPTY.
 */
package fr.calbedex.craftcreator.recipe.serialize;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import fr.calbedex.craftcreator.CraftCreatorAPI;
import fr.calbedex.craftcreator.api.blockentity.CoreBlockEntity;
import fr.calbedex.craftcreator.api.item.CoreItemStack;
import fr.calbedex.craftcreator.impl.blockentity.behaviors.SlotRecipeBehavior;
import fr.calbedex.craftcreator.recipe.model.Recipe;
import fr.calbedex.craftcreator.recipe.slot.SlotRecipeContext;
import fr.calbedex.craftcreator.recipe.slot.SlotRecipeType;
import fr.calbedex.craftcreator.recipe.slot.SlotSpec;
import fr.calbedex.craftcreator.recipe.utils.RecipeEntry;
import fr.calbedex.craftcreator.recipe.utils.RecipeInfos;
import fr.calbedex.craftcreator.utils.Identifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Serializes recipes for slot-based machines ({@link SlotRecipeType}), reading the block entity's
 * inventory, tagged slots and behavior params.
 */
public class SlotRecipeSerializer extends RecipeSerializer
{
	/**
	 * Top-level keys are read in this order, and that order decides which input lands in which
	 * input slot.
	 */
	private static final List<String> INPUT_KEYS = List.of("ingredient", "ingredients", "input", "base", "addition",
		"catalyst", "reagent", "trunk", "leaves");
	private static final List<String> OUTPUT_KEYS = List.of("result", "results", "output");

	private final SlotRecipeType type;

	public SlotRecipeSerializer(SlotRecipeType type)
	{
		this.type = type;
	}

	/**
	 * The behavior is cast to SlotRecipeBehavior, so the block entity must carry one, and each
	 * call builds a fresh context.
	 */
	private SlotRecipeContext createContext(CoreBlockEntity cbe)
	{
		SlotRecipeBehavior behavior = (SlotRecipeBehavior) cbe.getBehavior();
		return new SlotRecipeContext(type, behavior.getVariant(), cbe.getInventory(),
			behavior.getTaggedSlots(), behavior.getParams());
	}

	@Override
	public boolean isBlockDataValid(CoreBlockEntity cbe)
	{
		// If any slot spec is an output, the base class check decides; otherwise the data is valid
		// only for a SlotRecipeBehavior that yields at least one entry.
		if(type.getSlots().stream().anyMatch(SlotSpec::output))
			return super.isBlockDataValid(cbe);

		return cbe.getBehavior() instanceof SlotRecipeBehavior && !processBlockEntity(cbe).isEmpty();
	}

	@Override
	public List<RecipeEntry> processBlockEntity(CoreBlockEntity cbe)
	{
		return createContext(cbe).entries();
	}

	@Override
	protected void processInventory(List<RecipeEntry> entries, List<CoreItemStack> inventory, Map<Integer, Identifier> taggedSlots)
	{
		// entries are computed by SlotRecipeContext via processBlockEntity
	}

	@Override
	public JsonObject serialize(CoreBlockEntity cbe)
	{
		SlotRecipeContext ctx = createContext(cbe);
		Identifier recipeTypeId = ctx.getVariant().recipeTypeId();

		JsonObject out = new JsonObject();
		out.addProperty("type", recipeTypeId.toString());
		type.getWriter().write(ctx, out);

		// If no OUTPUT entry is found (EMPTY), the first entry names the recipe, so output path
		// gold_ingot with type path blasting gives gold_ingot_blasting.
		RecipeEntry output = findFirst(ctx.entries(), RecipeEntry.EntryType.OUTPUT);
		String outputName = output == RecipeEntry.EMPTY
			? ctx.entries().get(0).getId().getPath()
			: output.getId().getPath();
		return withIdAndName(out, outputName + "_" + recipeTypeId.getPath());
	}

	@Override
	public Recipe deserializeToRecipe(JsonObject in)
	{
		try
		{
			Identifier typeId = Identifier.from(in.get("type").getAsString());
			List<RecipeEntry> inputs = new ArrayList<>();
			List<RecipeEntry> outputs = new ArrayList<>();
			// Outputs are gathered first and take their indices only from output slot specs.
			OUTPUT_KEYS.forEach(key -> collect(in.get(key), outputs));
			assignSlots(type, outputs, true);

			// A type-specific input reader replaces key scanning; its entries are marked INPUT but
			// keep whatever slots the reader set.
			if(type.getInputReader() != null)
			{
				inputs.addAll(type.getInputReader().apply(in));
				inputs.forEach(entry -> entry.setType(RecipeEntry.EntryType.INPUT));
			}
			else
			{
				INPUT_KEYS.forEach(key -> collect(in.get(key), inputs));
				assignSlots(type, inputs, false);
			}

			RecipeInfos infos = RecipeInfos.create();
			// Every numeric top-level property becomes a number parameter, so "cookingtime": 200
			// adds a parameter cookingtime with value 200.
			in.entrySet().stream()
				.filter(e -> e.getValue().isJsonPrimitive() && e.getValue().getAsJsonPrimitive().isNumber())
				.forEach(e -> infos.addParameter(new RecipeInfos.RecipeParameterNumber(e.getKey(), e.getValue().getAsNumber(), true)));

			// A missing id falls back to "unknown", and a missing name falls back to this
			// serializer type's id path.
			Identifier id = Identifier.fromMod(in.has("id") ? in.get("id").getAsString() : "unknown");
			String name = in.has("name") ? in.get("name").getAsString() : type.getId().getPath();
			return new Recipe(id, name, typeId, inputs, outputs, infos);
		}
		catch(Exception e)
		{
			CraftCreatorAPI.LOGGER.error("Failed to deserialize recipe: " + in, e);
			return Recipe.EMPTY;
		}
	}

	/**
	 * Nested arrays are flattened recursively. Objects with a fluid, block or name key, checked in
	 * that order, become a count-1 entry. Objects with the id key and no tag are parsed as
	 * results, while other objects and primitives go to the ingredient parsers. Null results are
	 * dropped.
	 */
	private void collect(JsonElement element, List<RecipeEntry> into)
	{
		if(element == null || element.isJsonNull()) return;

		if(element.isJsonArray())
		{
			element.getAsJsonArray().forEach(child -> collect(child, into));
			return;
		}

		if(element.isJsonObject())
		{
			JsonObject obj = element.getAsJsonObject();
			String idKey = obj.has("fluid") ? "fluid" : obj.has("block") ? "block" : obj.has("name") ? "name" : null;
			if(idKey != null)
			{
				into.add(RecipeEntry.item(Identifier.from(obj.get(idKey).getAsString()), 1));
				return;
			}
			RecipeEntry entry = obj.has(getIdIdentifier()) && !obj.has("tag")
				? parseResultObject(obj)
				: parseIngredientObject(obj);
			if(entry != null) into.add(entry);
			return;
		}

		RecipeEntry entry = parseIngredient(element);
		if(entry != null) into.add(entry);
	}

	/**
	 * Walks the slot specs in order and gives the next entry each slot whose output flag matches.
	 * For specs [in, in, out], two inputs get slots 0 and 1, and one output gets slot 2. Entries
	 * left over once the matching slots run out keep their previous slot and type.
	 */
	private static void assignSlots(SlotRecipeType type, List<RecipeEntry> entries, boolean output)
	{
		List<SlotSpec> slots = type.getSlots();
		int entryIndex = 0;
		for(int slot = 0; slot < slots.size() && entryIndex < entries.size(); slot++)
		{
			if(slots.get(slot).output() == output)
			{
				RecipeEntry entry = entries.get(entryIndex++);
				entry.setSlot(slot);
				entry.setType(output ? RecipeEntry.EntryType.OUTPUT : RecipeEntry.EntryType.INPUT);
			}
		}
	}
}
