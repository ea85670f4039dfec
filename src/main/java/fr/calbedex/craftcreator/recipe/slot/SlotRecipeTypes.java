/*
 * Defines the catalogue of slot-based recipe types for vanilla Minecraft, Botania, Thermal and
 * Create, and collects them in ALL. Each public constant is assembled through
 * SlotRecipeType.builder with slot positions, optional variants, typed params and a writer lambda.
 * At export time the writer reads the filled slots and param values from a SlotRecipeContext and
 * adds recipe members to the output JsonObject. Private helpers build shared builder setups and
 * shared JSON fragments such as chance-bearing result arrays and version-dependent Create keys.
 * SMITHING picks its layout from SupportedVersion once, at class initialization; every other
 * version check runs each time a writer is called. Static fields initialize in text order, so the
 * non-constant arrays THERMAL_OUTPUTS and CREATE_OUTPUTS must stay above the constants that read
 * them.
 */
package fr.calbedex.craftcreator.recipe.slot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import fr.calbedex.craftcreator.api.mod.SupportedMod;
import fr.calbedex.craftcreator.api.mod.SupportedVersion;
import fr.calbedex.craftcreator.recipe.model.CraftingGrid;
import fr.calbedex.craftcreator.recipe.serialize.RecipeSerializer;
import fr.calbedex.craftcreator.recipe.utils.RecipeEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SlotRecipeTypes
{
    /**
     * Prefix for the label keys of params that several mods share; "mana", "time" and "energy" are
     * appended to it to form each param's label.
     */
    private static final String FIELD = "screen.slot_recipe.field.";

    /**
     * Rebuilds crafting-table slot entries from existing recipe JSON. In the shaped form, each
     * pattern character is looked up in "key" and placed at slot row*3+col, so the character at
     * row 1, column 2 lands in slot 5. In the shapeless form, "ingredients" fill slots 0 to 8 in
     * order. If neither member is present, the result is an empty list.
     */
    private static List<RecipeEntry> readCraftingInputs(JsonObject json)
    {
        List<RecipeEntry> inputs = new ArrayList<>();
        if (json.has("pattern"))
        {
            JsonArray pattern = json.getAsJsonArray("pattern");
            // A missing key object is replaced by an empty one, so every character lookup returns
            // null and is skipped by addInput instead of failing.
            JsonObject key = json.has("key") ? json.getAsJsonObject("key") : new JsonObject();
            // Rows past the third and characters past the third column are ignored, so an
            // oversized pattern is clipped to the 3x3 grid instead of overflowing into later slot
            // indexes.
            for (int row = 0; row < Math.min(pattern.size(), GRID_SIZE); row++)
            {
                String line = pattern.get(row).getAsString();
                for (int col = 0; col < Math.min(line.length(), GRID_SIZE); col++)
                    addInput(inputs, key.get(String.valueOf(line.charAt(col))), row * GRID_SIZE + col);
            }
        }
        else if (json.has("ingredients"))
        {
            JsonArray ingredients = json.getAsJsonArray("ingredients");
            // At most nine shapeless ingredients are read; any extras are dropped.
            for (int i = 0; i < Math.min(ingredients.size(), GRID_SIZE * GRID_SIZE); i++)
                addInput(inputs, ingredients.get(i), i);
        }
        return inputs;
    }

    /**
     * Adds one parsed ingredient at the given slot index. A null JSON element and an entry that
     * RecipeSerializer.parseIngredient returns as null are both skipped, so gaps in the grid
     * simply leave slots unfilled.
     */
    private static void addInput(List<RecipeEntry> inputs, JsonElement ingredient, int slot)
    {
        RecipeEntry entry = ingredient == null ? null : RecipeSerializer.parseIngredient(ingredient);
        if (entry == null) return;
        // The slot index must be set before the entry is stored, because the writers map each
        // entry back to a grid cell or a slot name through getSlot.
        entry.setSlot(slot);
        inputs.add(entry);
    }

    /**
     * A compile-time constant, so readCraftingInputs above can use it even though it is declared
     * later in the text.
     */
    private static final int GRID_SIZE = 3;
    /**
     * The nine input positions are x,y pairs on an 18-pixel grid starting at (30,17), listed row
     * by row. Slot index i therefore matches grid cell i, which both readCraftingInputs and the
     * shaped writer depend on. The two variants switch between the shaped and shapeless recipe
     * types.
     */
    public static final SlotRecipeType CRAFTING_TABLE = SlotRecipeType.builder(SupportedMod.MINECRAFT, "crafting")
            .id("crafting_table_recipe_creator")
            .icon("minecraft:crafting_table")
            .inputs("input", 30, 17, 48, 17, 66, 17, 30, 35, 48, 35, 66, 35, 30, 53, 48, 53, 66, 53)
            .slot(SlotSpec.output("output", 124, 35))
            .variant("shaped", "minecraft:crafting_shaped", "Shaped", "minecraft:crafting_table")
            .variant("shapeless", "minecraft:crafting_shapeless", "Shapeless", "minecraft:crafting_table")
            .variantSelector(100, 60, 50, 19, false)
            .inputReader(SlotRecipeTypes::readCraftingInputs)
            .writer((ctx, out) ->
            {
                // Only filled input slots come back from ctx.all, so empty cells never reach the
                // grid.
                List<RecipeEntry> inputs = ctx.all("input");
                if (ctx.getVariant().name().equals("shaped"))
                {
                    CraftingGrid grid = new CraftingGrid(GRID_SIZE, GRID_SIZE);
                    // Each slot index is split into column slot%3 and row slot/3; slot 7, for
                    // example, goes to column 1, row 2.
                    inputs.forEach(input -> grid.set(input.getSlot() % GRID_SIZE, input.getSlot() / GRID_SIZE, input));

                    // buildPatternAndKey turns the populated grid into the pattern strings and the
                    // character-to-ingredient key written below.
                    RecipeSerializer.PatternAndKey patternAndKey = RecipeSerializer.buildPatternAndKey(grid);
                    out.add("pattern", patternAndKey.pattern());
                    out.add("key", patternAndKey.key());
                }
                else out.add("ingredients", ctx.ingredients(inputs));
                out.add("result", ctx.result(ctx.get("output")));
            });

    /**
     * One type covers four cooking blocks; the variants differ only in recipe type id and icon.
     * cookingtime defaults to 200 and experience to 0.1, and both are always written.
     */
    public static final SlotRecipeType FURNACE = SlotRecipeType.builder(SupportedMod.MINECRAFT, "smelting")
            .id("furnace_recipe_creator")
            .texture("textures/gui/container/minecraft/furnace_recipe_creator.png")
            .icon("minecraft:furnace")
            .slot(SlotSpec.input("input", 56, 35))
            .slot(SlotSpec.output("output", 116, 35))
            .variant("smelting", "minecraft:smelting", "Furnace", "minecraft:furnace")
            .variant("blasting", "minecraft:blasting", "Blast Furnace", "minecraft:blast_furnace")
            .variant("smoking", "minecraft:smoking", "Smoker", "minecraft:smoker")
            .variant("campfire_cooking", "minecraft:campfire_cooking", "Campfire", "minecraft:campfire")
            .variantSelector(154, 0, 22, 22, true)
            .param(ParamSpec.integer("cookingtime", "screen.minecraft_recipe_creator.smelting.field.cooking_time", 200))
            .param(ParamSpec.decimal("experience", "screen.minecraft_recipe_creator.smelting.field.experience", 0.1))
            .writer((ctx, out) ->
            {
                out.add("ingredient", ctx.ingredient(ctx.get("input")));
                // From 1.20.6 the result is written as an object through ctx.result. Earlier
                // versions write only the item id string, so the output count is not exported
                // there.
                if (SupportedVersion.isGreaterOrEquals(SupportedVersion.V1_20_6))
                    out.add("result", ctx.result(ctx.get("output")));
                else out.addProperty("result", ctx.get("output").getId().toString());
                out.addProperty("experience", ctx.paramDouble("experience"));
                out.addProperty("cookingtime", ctx.paramInt("cookingtime"));
            });

    /**
     * Single input and single output with no variants or params.
     */
    public static final SlotRecipeType STONECUTTING = SlotRecipeType.builder(SupportedMod.MINECRAFT, "stonecutting")
            .icon("minecraft:stonecutter")
            .slot(SlotSpec.input("input", 39, 33))
            .slot(SlotSpec.output("output", 114, 33))
            .writer((ctx, out) ->
            {
                out.add("ingredient", ctx.ingredient(ctx.get("input")));
                if (SupportedVersion.isGreaterOrEquals(SupportedVersion.V1_20_6))
                    out.add("result", ctx.result(ctx.get("output")));
                else
                {
                    // Before 1.20.6, stonecutting writes the result id and the count as two
                    // separate top-level members instead of one result object.
                    out.addProperty("result", ctx.get("output").getId().toString());
                    out.addProperty("count", ctx.get("output").getCount());
                }
            });

    /**
     * The version is checked once, when the class initializes. From 1.20.1 the layout with a
     * template slot and two variants is used; below that, the two-input layout is used.
     */
    public static final SlotRecipeType SMITHING = SupportedVersion.isGreaterOrEquals(SupportedVersion.V1_20_1) ? smithingWithTemplate() : smithing();

    /**
     * Legacy smithing layout with base and addition inputs; the output is written through ctx.item
     * instead of ctx.result.
     */
    private static SlotRecipeType smithing()
    {
        return SlotRecipeType.builder(SupportedMod.MINECRAFT, "smithing")
                .icon("minecraft:smithing_table")
                .slot(SlotSpec.input("base", 27, 47))
                .slot(SlotSpec.input("addition", 76, 47))
                .slot(SlotSpec.output("output", 134, 47))
                .writer((ctx, out) ->
                {
                    out.add("base", ctx.ingredient(ctx.get("base")));
                    out.add("addition", ctx.ingredient(ctx.get("addition")));
                    out.add("result", ctx.item(ctx.get("output")));
                });
    }

    /**
     * Template-era smithing: the template slot is added at x 9 and the base slot moves to x 33 to
     * make room for it. The transform and trim variants choose the recipe type id.
     */
    private static SlotRecipeType smithingWithTemplate()
    {
        return SlotRecipeType.builder(SupportedMod.MINECRAFT, "smithing")
                .icon("minecraft:smithing_table")
                .texture("textures/gui/container/minecraft/smithing_1_20_recipe_creator.png")
                .slot(SlotSpec.input("template", 9, 47))
                .slot(SlotSpec.input("base", 33, 47))
                .slot(SlotSpec.input("addition", 76, 47))
                .slot(SlotSpec.output("output", 134, 47))
                .variant("transform", "minecraft:smithing_transform", "Upgrade", "minecraft:netherite_upgrade_smithing_template")
                .variant("trim", "minecraft:smithing_trim", "Armor Trim", "minecraft:coast_armor_trim_smithing_template")
                .variantSelector(100, 20, 70, 14, false)
                .writer((ctx, out) ->
                {
                    // Each input is written only when its slot is filled, so a partly filled
                    // screen still produces JSON without those members.
                    if (ctx.has("template"))
                        out.add("template", ctx.ingredient(ctx.get("template")));
                    if (ctx.has("base"))
                        out.add("base", ctx.ingredient(ctx.get("base")));
                    if (ctx.has("addition"))
                        out.add("addition", ctx.ingredient(ctx.get("addition")));
                    // trim recipes have no result
                    if (ctx.getVariant().name().equals("transform") && ctx.has("output"))
                        out.add("result", ctx.result(ctx.get("output")));
                });
    }

    /**
     * The catalyst slot is block-kind and optional: it is written through blockMatcher only when
     * filled. mana defaults to 1000.
     */
    public static final SlotRecipeType MANA_INFUSION = SlotRecipeType.builder(SupportedMod.BOTANIA, "mana_infusion")
            .icon("botania:mana_pool")
            .slot(SlotSpec.input("input", 44, 37))
            .slot(SlotSpec.input("catalyst", 80, 61).as(SlotSpec.Kind.BLOCK))
            .slot(SlotSpec.output("output", 116, 37))
            .param(ParamSpec.integer("mana", FIELD + "mana", 1000))
            .writer((ctx, out) ->
            {
                out.add("input", ctx.ingredient(ctx.get("input")));
                out.add("output", ctx.item(ctx.get("output")));
                out.addProperty("mana", ctx.paramInt("mana"));
                if (ctx.has("catalyst"))
                    out.add("catalyst", ctx.blockMatcher(ctx.get("catalyst")));
            });

    /**
     * Five input and five output positions, each arranged as a plus shape. All filled inputs
     * become "ingredients" and all filled outputs become an "output" item array.
     */
    public static final SlotRecipeType ELVEN_TRADE = SlotRecipeType.builder(SupportedMod.BOTANIA, "elven_trade")
            .icon("botania:alfheim_portal")
            .inputs("input", 26, 19, 8, 37, 26, 37, 44, 37, 26, 55)
            .outputs("output", 134, 19, 116, 37, 134, 37, 152, 37, 134, 55)
            .writer((ctx, out) ->
            {
                out.add("ingredients", ctx.ingredients(ctx.all("input")));
                out.add("output", ctx.items(ctx.all("output")));
            });

    /**
     * Both slots are block-kind, and the time param defaults to 150.
     */
    public static final SlotRecipeType PURE_DAISY = SlotRecipeType.builder(SupportedMod.BOTANIA, "pure_daisy")
            .icon("botania:pure_daisy")
            .slot(SlotSpec.input("input", 26, 53).as(SlotSpec.Kind.BLOCK))
            .slot(SlotSpec.output("output", 134, 53).as(SlotSpec.Kind.BLOCK))
            .param(ParamSpec.integer("time", FIELD + "time", 150))
            .writer((ctx, out) ->
            {
                out.add("input", ctx.blockMatcher(ctx.get("input")));
                // The output is written as an object holding only the block id under "name", not
                // through ctx.item, so any count on the output slot is not exported.
                JsonObject output = new JsonObject();
                output.addProperty("name", ctx.get("output").getId().toString());
                out.add("output", output);
                out.addProperty("time", ctx.paramInt("time"));
            });

    /**
     * The recipe type is overridden to "botania:brew" instead of being derived from the type name.
     * There is no output slot: the result is the brew id typed into the text param, which defaults
     * to "botania:speed".
     */
    public static final SlotRecipeType BREWERY = SlotRecipeType.builder(SupportedMod.BOTANIA, "brewery")
            .recipeType("botania:brew")
            .icon("botania:brewery")
            .inputs("input", 24, 12, 45, 12, 12, 33, 57, 33, 24, 54, 45, 54)
            .param(ParamSpec.text("brew", FIELD + "brew", "botania:speed"))
            .writer((ctx, out) ->
            {
                out.addProperty("brew", ctx.param("brew"));
                out.add("ingredients", ctx.ingredients(ctx.all("input")));
            });

    /**
     * Nine input positions arranged in three offset rows, with one item output.
     */
    public static final SlotRecipeType PETAL_APOTHECARY = SlotRecipeType.builder(SupportedMod.BOTANIA, "petal_apothecary")
            .icon("botania:apothecary_default")
            .inputs("input", 15, 12, 35, 12, 55, 12, 23, 33, 43, 33, 63, 33, 15, 54, 35, 54, 55, 54)
            .slot(SlotSpec.output("output", 134, 33))
            .writer((ctx, out) ->
            {
                out.add("output", ctx.item(ctx.get("output")));
                out.add("ingredients", ctx.ingredients(ctx.all("input")));
                // The reagent is a fixed tag written by version check, not a slot the user fills.
                if (SupportedVersion.isGreaterOrEquals(SupportedVersion.V1_19_4))
                {
                    // since 1.19.4 the recipe also carries a reagent
                    JsonObject reagent = new JsonObject();
                    reagent.addProperty("tag", "botania:seed_apothecary_reagent");
                    out.add("reagent", reagent);
                }
            });

    /**
     * Runic altar type with its own title key and texture, fourteen input positions and a mana
     * cost that defaults to 5200.
     */
    public static final SlotRecipeType RUNIC_ALTAR = SlotRecipeType.builder(SupportedMod.BOTANIA, "runic_altar")
            .title("screen.botania_recipe_creator.rune_altar.title")
            .texture("textures/gui/container/botania/rune_altar_recipe_creator.png")
            .icon("botania:runic_altar")
            .inputs("input",
                    8, 8, 26, 8, 44, 8,
                    8, 26, 26, 26, 44, 26,
                    62, 26, 8, 44, 26, 44,
                    44, 44, 62, 44, 8, 62, 26, 62, 44, 62)
            .slot(SlotSpec.output("output", 134, 33))
            .param(ParamSpec.integer("mana", FIELD + "mana", 5200))
            .writer((ctx, out) ->
            {
                out.add("output", ctx.item(ctx.get("output")));
                out.addProperty("mana", ctx.paramInt("mana"));
                out.add("ingredients", ctx.ingredients(ctx.all("input")));
            });

    /**
     * Five input positions and a mana cost defaulting to 500000. Unlike the other Botania writers,
     * this one writes its output under "result" instead of "output".
     */
    public static final SlotRecipeType TERRA_PLATE = SlotRecipeType.builder(SupportedMod.BOTANIA, "terra_plate")
            .icon("botania:terra_plate")
            .inputs("input", 34, 11, 12, 33, 56, 33, 22, 57, 47, 57)
            .slot(SlotSpec.output("output", 134, 33))
            .param(ParamSpec.integer("mana", FIELD + "mana", 500000))
            .writer((ctx, out) ->
            {
                out.add("result", ctx.item(ctx.get("output")));
                out.addProperty("mana", ctx.paramInt("mana"));
                out.add("ingredients", ctx.ingredients(ctx.all("input")));
            });

    // ===== THERMAL SERIES =====

    private static final String THERMAL_FIELD = "screen.thermal_recipe_creator.field.";
    /**
     * Shared x positions for Thermal single-input and 2x2-output layouts.
     */
    private static final int THERMAL_INPUT_X = 52;
    private static final int THERMAL_OUTPUT_X = 112;
    /**
     * Four output positions as x,y pairs in a 2x2 block: (112,29), (130,29), (112,47), (130,47).
     * This array is not a compile-time constant, so it must stay above every constant that passes
     * it to outputs.
     */
    private static final int[] THERMAL_OUTPUTS = {112, 29, 130, 29, 112, 47, 130, 47};

    /**
     * Applies the common Thermal screen setup: GUI dimensions, title position and colour, and
     * arrow colours. It adds no slots, params or writer, so callers chain those on the returned
     * builder.
     */
    private static SlotRecipeType.Builder thermalStyle(String name, String icon)
    {
        return SlotRecipeType.builder(SupportedMod.THERMAL, name)
                .icon(icon)
                .gui(256, 176, 166, 8, 84)
                .titleAt(8, 6, 0xFF404040)
                .arrowColors(0xFF8B8B8B, 0xFF373737);
    }

    /**
     * Extends the Thermal style with the standard progress arrow, the machine item drawn at
     * (81,21) and an energy param defaulting to 0. The writers emit energy through addIfPositive,
     * so the default 0 leaves it out of the JSON.
     */
    private static SlotRecipeType.Builder thermal(String name, String machine)
    {
        return thermalStyle(name, machine)
                .arrow(74, 42, 30)
                .item(machine, 81, 21)
                .param(ParamSpec.integer("energy", FIELD + "energy", 0));
    }

    private static final int THERMAL_SINGLE_X = 121;
    private static final int THERMAL_FLUID_OUTPUT_X = 152;

    /**
     * Adds decimal params chance_0 to chance_{n-1}, each defaulting to 1.0, to the builder it is
     * given and returns the same builder for chaining. The keys must match the numeric suffixes of
     * the output slot names, because thermalResults and createResults look chances up by that
     * suffix.
     */
    private static SlotRecipeType.Builder withChances(SlotRecipeType.Builder builder, int outputs)
    {
        for (int i = 0; i < outputs; i++)
            builder.param(ParamSpec.decimal("chance_" + i, FIELD + "chance_" + i, 1.0));
        return builder;
    }

    /**
     * Builds a result array from every filled slot whose name starts with the prefix. Each entry's
     * slot value is used as an index into the type's slot list to recover the slot name. The
     * chance key is chance_ plus the text after the last underscore, so slot "output_2" reads
     * chance_2; a name without an underscore is used whole, so "output" would read chance_output.
     */
    private static JsonArray thermalResults(SlotRecipeContext ctx, String prefix)
    {
        JsonArray results = new JsonArray();
        List<RecipeEntry> outputs = ctx.all(prefix);
        for (RecipeEntry output : outputs)
        {
            JsonObject result = ctx.item(output);
            String slotName = ctx.getType().getSlots().get(output.getSlot()).name();
            double chance = ctx.paramDouble("chance_" + slotName.substring(slotName.lastIndexOf('_') + 1));
            // A chance of exactly 1.0, the default, is left out; 0.25 is written as "chance":
            // 0.25.
            if (chance != 1.0) result.addProperty("chance", chance);
            results.add(result);
        }
        return results;
    }

    /**
     * Writes experience only when it is above zero, so the 0.0 default from experience() leaves
     * the member out.
     */
    private static void addExperience(SlotRecipeContext ctx, JsonObject out)
    {
        double experience = ctx.paramDouble("experience");
        if (experience > 0) out.addProperty("experience", experience);
    }

    /**
     * Experience param with a default of 0.0, which addExperience omits until the user raises it.
     */
    private static ParamSpec experience()
    {
        return ParamSpec.decimal("experience", FIELD + "experience", 0.0);
    }

    /**
     * Plain integer param used for fluid millibucket amounts; the key and the default are chosen
     * per caller.
     */
    private static ParamSpec fluidAmount(String key, String label, int defaultAmount)
    {
        return ParamSpec.integer(key, label, defaultAmount);
    }

    /**
     * Builds an ingredient array in the order the slot names are passed, skipping empty slots.
     * Fluid entries use ctx.fluid with the single shared fluid_amount param, and item entries use
     * countedIngredient. Because of that, all fluid slots passed in one call get the same amount.
     */
    private static JsonArray thermalIngredients(SlotRecipeContext ctx, String... slots)
    {
        JsonArray ingredients = new JsonArray();
        for (String slot : slots)
        {
            if (!ctx.has(slot)) continue;
            RecipeEntry entry = ctx.get(slot);
            ingredients.add(entry.isFluid() ? ctx.fluid(entry, ctx.paramInt("fluid_amount")) : ctx.countedIngredient(entry));
        }
        return ingredients;
    }

    /**
     * Item results with their chances come first; the fluid result, when its slot is filled, is
     * appended last with the amount taken from amountKey.
     */
    private static JsonArray thermalResultsWithFluid(SlotRecipeContext ctx, String fluidSlot, String amountKey)
    {
        JsonArray results = thermalResults(ctx, "output");
        if (ctx.has(fluidSlot))
            results.add(ctx.fluid(ctx.get(fluidSlot), ctx.paramInt(amountKey)));
        return results;
    }

    /**
     * Layout for machines with one input at (52,38) and up to four outputs in the 2x2 block, each
     * with its own chance param.
     */
    private static SlotRecipeType.Builder thermalSingleToFour(String name, String machine)
    {
        return withChances(thermal(name, machine), 4)
                .slot(SlotSpec.input("input", THERMAL_INPUT_X, 38))
                .outputs("output", THERMAL_OUTPUTS);
    }

    /**
     * Layout for augment-style recipes: one input, an arrow and the device drawn where the single
     * output would sit. It has no output slots and no energy param, so the boost writers write
     * only the input and their own params.
     */
    private static SlotRecipeType.Builder thermalBoost(String name, String device)
    {
        return thermalStyle(name, device)
                .slot(SlotSpec.input("input", THERMAL_INPUT_X, 38))
                .arrow(74, 42, 30)
                .item(device, THERMAL_SINGLE_X, 38);
    }

    /**
     * Builds a dynamo fuel type. The fluid flag decides whether the fuel slot is fluid-kind and
     * whether a fluid_amount param with default 1000 is added. The energy param uses the Thermal
     * fuel label and the caller's default.
     */
    private static SlotRecipeType thermalFuel(String name, String dynamo, boolean fluid, int defaultEnergy)
    {
        SlotRecipeType.Builder builder = thermalStyle(name, dynamo)
                .slot(fluid ? SlotSpec.input("fuel", THERMAL_INPUT_X, 38).as(SlotSpec.Kind.FLUID) : SlotSpec.input("fuel", THERMAL_INPUT_X, 38))
                .arrow(74, 42, 30)
                .item(dynamo, THERMAL_SINGLE_X, 38)
                .param(ParamSpec.integer("energy", THERMAL_FIELD + "fuel_energy", defaultEnergy));
        if (fluid) builder.param(fluidAmount("fluid_amount", FIELD + "fluid_amount", 1000));
        // The writer captures the same fluid flag, so the JSON form of the fuel always matches the
        // slot kind chosen above.
        return builder.writer((ctx, out) ->
        {
            if (ctx.has("fuel"))
                out.add("ingredient", fluid ? ctx.fluid(ctx.get("fuel"), ctx.paramInt("fluid_amount")) : ctx.ingredient(ctx.get("fuel")));
            out.addProperty("energy", ctx.paramInt("energy"));
        });
    }

    /**
     * Uses a single output slot named output_0 so that ctx.all("output") picks it up. It declares
     * no chance params, so the output is written through ctx.items instead of thermalResults.
     */
    public static final SlotRecipeType THERMAL_FURNACE = thermal("furnace", "thermal:machine_furnace")
            .slot(SlotSpec.input("input", THERMAL_INPUT_X, 38))
            .slot(SlotSpec.output("output_0", THERMAL_SINGLE_X, 38))
            .param(experience())
            .writer((ctx, out) ->
            {
                out.add("ingredient", ctx.countedIngredient(ctx.get("input")));
                out.add("result", ctx.items(ctx.all("output")));
                addExperience(ctx, out);
                ctx.addIfPositive(out, "energy", "energy");
            });

    /**
     * The normal and recycle variants share the slot layout and change only the recipe type id.
     */
    public static final SlotRecipeType PULVERIZER = thermalSingleToFour("pulverizer", "thermal:machine_pulverizer")
            .variant("pulverizer", "thermal:pulverizer", "Normal", "thermal:machine_pulverizer")
            .variant("recycle", "thermal:pulverizer_recycle", "Recycle", "thermal:machine_pulverizer")
            .variantSelector(110, 3, 62, 13, false)
            .param(experience())
            .writer((ctx, out) ->
            {
                out.add("ingredient", ctx.countedIngredient(ctx.get("input")));
                out.add("result", thermalResults(ctx, "output"));
                addExperience(ctx, out);
                ctx.addIfPositive(out, "energy", "energy");
            });

    /**
     * Same layout as the pulverizer but without an experience param or variants.
     */
    public static final SlotRecipeType SAWMILL = thermalSingleToFour("sawmill", "thermal:machine_sawmill")
            .writer((ctx, out) ->
            {
                out.add("ingredient", ctx.countedIngredient(ctx.get("input")));
                out.add("result", thermalResults(ctx, "output"));
                ctx.addIfPositive(out, "energy", "energy");
            });

    /**
     * Built on thermalStyle instead of thermal because three inputs push the arrow and the machine
     * icon to the right. For that reason it declares its own energy param. Its inputs are written
     * as one counted ingredient array.
     */
    public static final SlotRecipeType SMELTER = withChances(thermalStyle("smelter", "thermal:machine_smelter"), 4)
            .inputs("input", 28, 38, 46, 38, 64, 38)
            .arrow(85, 42, 22)
            .item("thermal:machine_smelter", 88, 21)
            .outputs("output", THERMAL_OUTPUTS)
            .variant("smelter", "thermal:smelter", "Normal", "thermal:machine_smelter")
            .variant("recycle", "thermal:smelter_recycle", "Recycle", "thermal:machine_smelter")
            .variantSelector(110, 3, 62, 13, false)
            .param(ParamSpec.integer("energy", FIELD + "energy", 0))
            .param(experience())
            .writer((ctx, out) ->
            {
                out.add("ingredients", ctx.countedIngredients(ctx.all("input")));
                out.add("result", thermalResults(ctx, "output"));
                addExperience(ctx, out);
                ctx.addIfPositive(out, "energy", "energy");
            });

    /**
     * water_mod defaults to 1.0 and is written only when changed.
     */
    public static final SlotRecipeType INSOLATOR = thermalSingleToFour("insolator", "thermal:machine_insolator")
            .param(ParamSpec.decimal("water_mod", FIELD + "water_mod", 1.0))
            .writer((ctx, out) ->
            {
                out.add("ingredient", ctx.countedIngredient(ctx.get("input")));
                out.add("result", thermalResults(ctx, "output"));
                double waterMod = ctx.paramDouble("water_mod");
                if (waterMod != 1.0)
                    out.addProperty("water_mod", waterMod);
                ctx.addIfPositive(out, "energy", "energy");
            });

    /**
     * Adds a fluid output at x 152 to the right of the 2x2 item outputs; its amount param defaults
     * to 100.
     */
    public static final SlotRecipeType CENTRIFUGE = thermalSingleToFour("centrifuge", "thermal:machine_centrifuge")
            .slot(SlotSpec.output("fluid_output", THERMAL_FLUID_OUTPUT_X, 38).as(SlotSpec.Kind.FLUID))
            .param(fluidAmount("fluid_output_amount", THERMAL_FIELD + "fluid_output_amount", 100))
            .writer((ctx, out) ->
            {
                out.add("ingredient", ctx.countedIngredient(ctx.get("input")));
                out.add("result", thermalResultsWithFluid(ctx, "fluid_output", "fluid_output_amount"));
                ctx.addIfPositive(out, "energy", "energy");
            });

    /**
     * Same layout as the centrifuge, plus an experience param.
     */
    public static final SlotRecipeType PYROLYZER = thermalSingleToFour("pyrolyzer", "thermal:machine_pyrolyzer")
            .slot(SlotSpec.output("fluid_output", THERMAL_FLUID_OUTPUT_X, 38).as(SlotSpec.Kind.FLUID))
            .param(fluidAmount("fluid_output_amount", THERMAL_FIELD + "fluid_output_amount", 100))
            .param(experience())
            .writer((ctx, out) ->
            {
                out.add("ingredient", ctx.countedIngredient(ctx.get("input")));
                out.add("result", thermalResultsWithFluid(ctx, "fluid_output", "fluid_output_amount"));
                addExperience(ctx, out);
                ctx.addIfPositive(out, "energy", "energy");
            });

    /**
     * The input and die slots are stacked at y 29 and 47. They are written as ingredients in that
     * order, and the fluid output goes after the item results.
     */
    public static final SlotRecipeType PRESS = withChances(thermal("press", "thermal:machine_press"), 4)
            .slot(SlotSpec.input("input", THERMAL_INPUT_X, 29))
            .slot(SlotSpec.input("die", THERMAL_INPUT_X, 47))
            .outputs("output", THERMAL_OUTPUTS)
            .slot(SlotSpec.output("fluid_output", THERMAL_FLUID_OUTPUT_X, 38).as(SlotSpec.Kind.FLUID))
            .param(fluidAmount("fluid_output_amount", THERMAL_FIELD + "fluid_output_amount", 100))
            .writer((ctx, out) ->
            {
                out.add("ingredients", thermalIngredients(ctx, "input", "die"));
                out.add("result", thermalResultsWithFluid(ctx, "fluid_output", "fluid_output_amount"));
                ctx.addIfPositive(out, "energy", "energy");
            });

    /**
     * The result array holds only the fluid output and stays empty when that slot is not filled.
     * The amount key is fluid_output_amount, while the label reuses the shared fluid_amount label.
     */
    public static final SlotRecipeType CRUCIBLE = thermal("crucible", "thermal:machine_crucible")
            .slot(SlotSpec.input("input", THERMAL_INPUT_X, 38))
            .slot(SlotSpec.output("fluid_output", THERMAL_SINGLE_X, 38).as(SlotSpec.Kind.FLUID))
            .param(fluidAmount("fluid_output_amount", FIELD + "fluid_amount", 1000))
            .writer((ctx, out) ->
            {
                out.add("ingredient", ctx.countedIngredient(ctx.get("input")));
                JsonArray results = new JsonArray();
                if (ctx.has("fluid_output"))
                    results.add(ctx.fluid(ctx.get("fluid_output"), ctx.paramInt("fluid_output_amount")));
                out.add("result", results);
                ctx.addIfPositive(out, "energy", "energy");
            });

    /**
     * The ingredients are written fluid first, then cast, and both take their amounts through
     * thermalIngredients.
     */
    public static final SlotRecipeType CHILLER = thermal("chiller", "thermal:machine_chiller")
            .slot(SlotSpec.input("fluid", THERMAL_INPUT_X, 29).as(SlotSpec.Kind.FLUID))
            .slot(SlotSpec.input("cast", THERMAL_INPUT_X, 47))
            .slot(SlotSpec.output("output_0", THERMAL_SINGLE_X, 38))
            .param(fluidAmount("fluid_amount", FIELD + "fluid_amount", 1000))
            .writer((ctx, out) ->
            {
                out.add("ingredients", thermalIngredients(ctx, "fluid", "cast"));
                out.add("result", ctx.items(ctx.all("output")));
                ctx.addIfPositive(out, "energy", "energy");
            });

    /**
     * Only one chance param is added because there is a single item output, output_0, which maps
     * to chance_0.
     */
    public static final SlotRecipeType REFINERY = withChances(thermal("refinery", "thermal:machine_refinery"), 1)
            .slot(SlotSpec.input("fluid", THERMAL_INPUT_X, 38).as(SlotSpec.Kind.FLUID))
            .slot(SlotSpec.output("fluid_output_0", THERMAL_OUTPUT_X, 29).as(SlotSpec.Kind.FLUID))
            .slot(SlotSpec.output("fluid_output_1", 130, 29).as(SlotSpec.Kind.FLUID))
            .slot(SlotSpec.output("output_0", THERMAL_SINGLE_X, 51))
            .param(fluidAmount("fluid_amount", FIELD + "input_fluid_amount", 100))
            .param(fluidAmount("output_amount_0", FIELD + "output_fluid_amount_0", 50))
            .param(fluidAmount("output_amount_1", FIELD + "output_fluid_amount_1", 50))
            .writer((ctx, out) ->
            {
                // The input fluid is written only when its slot is filled, using fluid_amount,
                // which defaults to 100.
                if (ctx.has("fluid"))
                    out.add("ingredient", ctx.fluid(ctx.get("fluid"), ctx.paramInt("fluid_amount")));
                JsonArray results = new JsonArray();
                // Exactly two fluid outputs exist, matching output_amount_0 and output_amount_1.
                // Filled ones come first in the result, and item results are appended after them.
                for (int i = 0; i < 2; i++)
                    if (ctx.has("fluid_output_" + i))
                        results.add(ctx.fluid(ctx.get("fluid_output_" + i), ctx.paramInt("output_amount_" + i)));
                results.addAll(thermalResults(ctx, "output"));
                out.add("result", results);
                ctx.addIfPositive(out, "energy", "energy");
            });

    /**
     * The ingredient order here is item then fluid, the reverse of the chiller and the brewer.
     */
    public static final SlotRecipeType BOTTLER = thermal("bottler", "thermal:machine_bottler")
            .slot(SlotSpec.input("fluid", THERMAL_INPUT_X, 29).as(SlotSpec.Kind.FLUID))
            .slot(SlotSpec.input("input", THERMAL_INPUT_X, 47))
            .slot(SlotSpec.output("output_0", THERMAL_SINGLE_X, 38))
            .param(fluidAmount("fluid_amount", FIELD + "fluid_amount", 1000))
            .writer((ctx, out) ->
            {
                out.add("ingredients", thermalIngredients(ctx, "input", "fluid"));
                out.add("result", ctx.items(ctx.all("output")));
                ctx.addIfPositive(out, "energy", "energy");
            });

    /**
     * Fluid plus item in, fluid out. The input and output amounts are separate params, both
     * defaulting to 1000.
     */
    public static final SlotRecipeType BREWER = thermal("brewer", "thermal:machine_brewer")
            .slot(SlotSpec.input("fluid", THERMAL_INPUT_X, 29).as(SlotSpec.Kind.FLUID))
            .slot(SlotSpec.input("input", THERMAL_INPUT_X, 47))
            .slot(SlotSpec.output("fluid_output", THERMAL_SINGLE_X, 38).as(SlotSpec.Kind.FLUID))
            .param(fluidAmount("fluid_amount", FIELD + "input_fluid_amount", 1000))
            .param(fluidAmount("fluid_output_amount", THERMAL_FIELD + "fluid_output_amount", 1000))
            .writer((ctx, out) ->
            {
                out.add("ingredients", thermalIngredients(ctx, "fluid", "input"));
                JsonArray results = new JsonArray();
                if (ctx.has("fluid_output"))
                    results.add(ctx.fluid(ctx.get("fluid_output"), ctx.paramInt("fluid_output_amount")));
                out.add("result", results);
                ctx.addIfPositive(out, "energy", "energy");
            });

    /**
     * The fluid slot sits further left at x 32 so that two item inputs fit in the usual input
     * column.
     */
    public static final SlotRecipeType CRYSTALLIZER = thermal("crystallizer", "thermal:machine_crystallizer")
            .slot(SlotSpec.input("fluid", 32, 38).as(SlotSpec.Kind.FLUID))
            .slot(SlotSpec.input("input_0", THERMAL_INPUT_X, 29))
            .slot(SlotSpec.input("input_1", THERMAL_INPUT_X, 47))
            .slot(SlotSpec.output("output_0", THERMAL_SINGLE_X, 38))
            .param(fluidAmount("fluid_amount", FIELD + "fluid_amount", 1000))
            .writer((ctx, out) ->
            {
                out.add("ingredients", thermalIngredients(ctx, "fluid", "input_0", "input_1"));
                out.add("result", ctx.items(ctx.all("output")));
                ctx.addIfPositive(out, "energy", "energy");
            });

    /**
     * Catalysts for three machines share one input layout; the variant picks the recipe type id.
     * Unlike most Thermal writers, this one writes all five decimal params unconditionally, even
     * at their defaults.
     */
    public static final SlotRecipeType CATALYST = thermalStyle("catalyst", "thermal:machine_pulverizer")
            .slot(SlotSpec.input("input", THERMAL_INPUT_X, 38))
            .arrow(74, 42, 30)
            .variant("pulverizer", "thermal:pulverizer_catalyst", "Pulverizer", "thermal:machine_pulverizer")
            .variant("smelter", "thermal:smelter_catalyst", "Induction Smelter", "thermal:machine_smelter")
            .variant("insolator", "thermal:insolator_catalyst", "Phytogenic Insolator", "thermal:machine_insolator")
            .variantSelector(118, 35, 22, 22, true)
            .param(ParamSpec.decimal("primary_mod", THERMAL_FIELD + "primary_mod", 1.0))
            .param(ParamSpec.decimal("secondary_mod", THERMAL_FIELD + "secondary_mod", 1.0))
            .param(ParamSpec.decimal("energy_mod", THERMAL_FIELD + "energy_mod", 1.0))
            .param(ParamSpec.decimal("min_chance", THERMAL_FIELD + "min_chance", 0.0))
            .param(ParamSpec.decimal("use_chance", THERMAL_FIELD + "use_chance", 1.0))
            .writer((ctx, out) ->
            {
                out.add("ingredient", ctx.ingredient(ctx.get("input")));
                for (String key : List.of("primary_mod", "secondary_mod", "energy_mod", "min_chance", "use_chance"))
                    out.addProperty(key, ctx.paramDouble(key));
            });

    /**
     * Leaves and trunk are block-kind slots written as plain id strings; the fluid result amount
     * defaults to 25. Every member is written only when its slot is filled.
     */
    public static final SlotRecipeType TREE_EXTRACTOR = thermalStyle("tree_extractor", "thermal:device_tree_extractor")
            .slot(SlotSpec.input("leaves", THERMAL_INPUT_X, 29).as(SlotSpec.Kind.BLOCK))
            .slot(SlotSpec.input("trunk", THERMAL_INPUT_X, 47).as(SlotSpec.Kind.BLOCK))
            .arrow(74, 42, 30)
            .item("thermal:device_tree_extractor", 81, 21)
            .slot(SlotSpec.output("fluid", THERMAL_SINGLE_X, 38).as(SlotSpec.Kind.FLUID))
            .param(fluidAmount("amount", FIELD + "fluid_amount", 25))
            .writer((ctx, out) ->
            {
                if (ctx.has("trunk")) out.addProperty("trunk", ctx.get("trunk").getId().toString());
                if (ctx.has("leaves")) out.addProperty("leaves", ctx.get("leaves").getId().toString());
                if (ctx.has("fluid")) out.add("result", ctx.fluid(ctx.get("fluid"), ctx.paramInt("amount")));
            });

    /**
     * Writes output_mod and cycles unconditionally, with defaults of 1.0 and 8.
     */
    public static final SlotRecipeType TREE_EXTRACTOR_BOOST = thermalBoost("tree_extractor_boost", "thermal:device_tree_extractor")
            .param(ParamSpec.decimal("output_mod", THERMAL_FIELD + "output_mod", 1.0))
            .param(ParamSpec.integer("cycles", THERMAL_FIELD + "cycles", 8))
            .writer((ctx, out) ->
            {
                out.add("ingredient", ctx.ingredient(ctx.get("input")));
                out.addProperty("output_mod", ctx.paramDouble("output_mod"));
                out.addProperty("cycles", ctx.paramInt("cycles"));
            });

    /**
     * loot_table defaults to an empty string and is written only when the user enters one.
     */
    public static final SlotRecipeType FISHER_BOOST = thermalBoost("fisher_boost", "thermal:device_fisher")
            .param(ParamSpec.decimal("output_mod", THERMAL_FIELD + "output_mod", 1.0))
            .param(ParamSpec.decimal("use_chance", THERMAL_FIELD + "use_chance", 1.0))
            .param(ParamSpec.text("loot_table", THERMAL_FIELD + "loot_table", ""))
            .writer((ctx, out) ->
            {
                out.add("ingredient", ctx.ingredient(ctx.get("input")));
                if (!ctx.param("loot_table").isEmpty())
                    out.addProperty("loot_table", ctx.param("loot_table"));
                out.addProperty("output_mod", ctx.paramDouble("output_mod"));
                out.addProperty("use_chance", ctx.paramDouble("use_chance"));
            });

    /**
     * amplifier and duration_mod are left out while they hold their zero defaults.
     */
    public static final SlotRecipeType POTION_DIFFUSER_BOOST = thermalBoost("potion_diffuser_boost", "thermal:device_potion_diffuser")
            .param(ParamSpec.integer("amplifier", THERMAL_FIELD + "amplifier", 0))
            .param(ParamSpec.decimal("duration_mod", THERMAL_FIELD + "duration_mod", 0.0))
            .writer((ctx, out) ->
            {
                out.add("ingredient", ctx.ingredient(ctx.get("input")));
                if (ctx.paramInt("amplifier") != 0)
                    out.addProperty("amplifier", ctx.paramInt("amplifier"));
                if (ctx.paramDouble("duration_mod") != 0.0)
                    out.addProperty("duration_mod", ctx.paramDouble("duration_mod"));
            });

    /**
     * Two block conditions, the adjacent and below blocks, produce one item result. Empty slots
     * are skipped.
     */
    public static final SlotRecipeType ROCK_GEN = thermalStyle("rock_gen", "thermal:device_rock_gen")
            .slot(SlotSpec.input("adjacent", THERMAL_INPUT_X, 29).as(SlotSpec.Kind.BLOCK))
            .slot(SlotSpec.input("below", THERMAL_INPUT_X, 47).as(SlotSpec.Kind.BLOCK))
            .arrow(74, 42, 30)
            .item("thermal:device_rock_gen", 81, 21)
            .slot(SlotSpec.output("output", THERMAL_SINGLE_X, 38))
            .writer((ctx, out) ->
            {
                if (ctx.has("adjacent")) out.addProperty("adjacent", ctx.get("adjacent").getId().toString());
                if (ctx.has("below")) out.addProperty("below", ctx.get("below").getId().toString());
                if (ctx.has("output")) out.add("result", ctx.item(ctx.get("output")));
            });

    /**
     * Unlike the other Thermal types, the item and fluid outputs are written under "item" and
     * "fluid" instead of under "result".
     */
    public static final SlotRecipeType HIVE_EXTRACTOR = thermalStyle("hive_extractor", "thermal:device_hive_extractor")
            .slot(SlotSpec.input("hive", THERMAL_INPUT_X, 38).as(SlotSpec.Kind.BLOCK))
            .arrow(74, 42, 30)
            .item("thermal:device_hive_extractor", 81, 21)
            .slot(SlotSpec.output("output", THERMAL_SINGLE_X, 29))
            .slot(SlotSpec.output("fluid", THERMAL_SINGLE_X, 47).as(SlotSpec.Kind.FLUID))
            .param(fluidAmount("amount", FIELD + "fluid_amount", 250))
            .writer((ctx, out) ->
            {
                if (ctx.has("hive")) out.addProperty("hive", ctx.get("hive").getId().toString());
                if (ctx.has("output")) out.add("item", ctx.item(ctx.get("output")));
                if (ctx.has("fluid")) out.add("fluid", ctx.fluid(ctx.get("fluid"), ctx.paramInt("amount")));
            });

    /**
     * Fuel types differ by slot kind and default energy; only compression and magmatic take fluid
     * fuels.
     */
    public static final SlotRecipeType STIRLING_FUEL = thermalFuel("stirling_fuel", "thermal:dynamo_stirling", false, 24000);
    public static final SlotRecipeType COMPRESSION_FUEL = thermalFuel("compression_fuel", "thermal:dynamo_compression", true, 100000);
    public static final SlotRecipeType MAGMATIC_FUEL = thermalFuel("magmatic_fuel", "thermal:dynamo_magmatic", true, 100000);
    public static final SlotRecipeType NUMISMATIC_FUEL = thermalFuel("numismatic_fuel", "thermal:dynamo_numismatic", false, 40000);
    public static final SlotRecipeType LAPIDARY_FUEL = thermalFuel("lapidary_fuel", "thermal:dynamo_lapidary", false, 40000);
    public static final SlotRecipeType DISENCHANTMENT_FUEL = thermalFuel("disenchantment_fuel", "thermal:dynamo_disenchantment", false, 32000);
    public static final SlotRecipeType GOURMAND_FUEL = thermalFuel("gourmand_fuel", "thermal:dynamo_gourmand", false, 16000);

    // ===== CREATE SERIES =====

    private static final String CREATE_FIELD = "screen.create_recipe_creator.field.";
    /**
     * Same 2x2 output coordinates as the Thermal layout, kept in a separate array. It must stay
     * above the Create constants that pass it to outputs.
     */
    private static final int[] CREATE_OUTPUTS = {112, 29, 130, 29, 112, 47, 130, 47};

    /**
     * Common Create screen setup; unlike thermalStyle, it sets the title position without a colour
     * and adds no arrow colours.
     */
    private static SlotRecipeType.Builder create(String name, String icon)
    {
        return SlotRecipeType.builder(SupportedMod.CREATE, name)
                .icon(icon)
                .gui(256, 176, 166, 8, 84)
                .titleAt(8, 6);
    }

    /**
     * Single-input Create layout with four chance-bearing outputs. The machine icons are laid out
     * horizontally at 18-pixel steps starting at 76 - 9n, which keeps the group centred on x 67.
     * One machine lands at 67; two land at 58 and 76.
     */
    private static SlotRecipeType.Builder createProcessing(String name, String icon, String... machines)
    {
        SlotRecipeType.Builder builder = withChances(create(name, icon), 4)
                .slot(SlotSpec.input("input", 30, 38))
                .arrow(52, 42, 48)
                .outputs("output", CREATE_OUTPUTS);
        int x = 76 - machines.length * 9;
        for (String machine : machines)
        {
            builder.item(machine, x, 21);
            x += 18;
        }
        return builder;
    }

    // Create 6 recipe format helpers. Create 6 (1.21.1+) uses snake_case keys, "id" for items
    // and a typed NeoForge fluid ingredient.

    private static JsonArray createIngredients(SlotRecipeContext ctx, List<RecipeEntry> entries)
    {
        JsonArray array = new JsonArray();
        for (RecipeEntry entry : entries)
            for (int i = 0; i < Math.max(1, entry.getCount()); i++)
                array.add(ctx.ingredient(entry));
        return array;
    }

    /**
     * One-element array holding the slot's ingredient, or an empty array when the slot is not
     * filled.
     */
    private static JsonArray createIngredient(SlotRecipeContext ctx, String slot)
    {
        JsonArray array = new JsonArray();
        if (ctx.has(slot)) array.add(ctx.ingredient(ctx.get(slot)));
        return array;
    }

    /**
     * Create 6 is assumed from game version 1.21.1 onwards; this is checked on every call, at
     * write time.
     */
    private static boolean isCreate6()
    {
        return SupportedVersion.isGreaterOrEquals(SupportedVersion.V1_21_1);
    }

    /**
     * Picks the snake_case key for Create 6 and the camelCase key otherwise, for example
     * "processing_time" versus "processingTime".
     */
    private static String createKey(String camelCase, String snakeCase)
    {
        return isCreate6() ? snakeCase : camelCase;
    }

    /**
     * For Create 6, the item is written as "id" plus "count", with count only when above 1. Older
     * versions delegate to ctx.item.
     */
    private static JsonObject createItem(SlotRecipeContext ctx, RecipeEntry entry)
    {
        if (!isCreate6()) return ctx.item(entry);
        JsonObject result = new JsonObject();
        result.addProperty("id", entry.getId().toString());
        if (entry.getCount() > 1) result.addProperty("count", entry.getCount());
        return result;
    }

    private static JsonArray createItems(SlotRecipeContext ctx, List<RecipeEntry> entries)
    {
        JsonArray array = new JsonArray();
        entries.forEach(entry -> array.add(createItem(ctx, entry)));
        return array;
    }

    /**
     * Below Create 6 this defers to thermalResults unchanged. For Create 6 it repeats the same
     * suffix-based chance lookup, but with createItem's id format.
     */
    private static JsonArray createResults(SlotRecipeContext ctx, String prefix)
    {
        if (!isCreate6()) return thermalResults(ctx, prefix);
        JsonArray results = new JsonArray();
        for (RecipeEntry output : ctx.all(prefix))
        {
            JsonObject result = createItem(ctx, output);
            String slotName = ctx.getType().getSlots().get(output.getSlot()).name();
            double chance = ctx.paramDouble("chance_" + slotName.substring(slotName.lastIndexOf('_') + 1));
            if (chance != 1.0) result.addProperty("chance", chance);
            results.add(result);
        }
        return results;
    }

    /**
     * Below Create 6, ctx.fluid's object is returned as is. For Create 6, its "fluid" and "amount"
     * members are copied into a typed "neoforge:single" ingredient, and any other members it held
     * are dropped.
     */
    private static JsonObject createFluidIngredient(SlotRecipeContext ctx, RecipeEntry entry, int amount)
    {
        JsonObject fluid = ctx.fluid(entry, amount);
        if (!isCreate6()) return fluid;
        JsonObject ingredient = new JsonObject();
        ingredient.addProperty("type", "neoforge:single");
        ingredient.add("fluid", fluid.get("fluid"));
        ingredient.add("amount", fluid.get("amount"));
        return ingredient;
    }

    /**
     * For Create 6, a fluid result is "id" plus "amount" built directly from the entry. Older
     * versions use ctx.fluid.
     */
    private static JsonObject createFluidResult(SlotRecipeContext ctx, RecipeEntry entry, int amount)
    {
        if (!isCreate6()) return ctx.fluid(entry, amount);
        JsonObject result = new JsonObject();
        result.addProperty("id", entry.getId().toString());
        result.addProperty("amount", amount);
        return result;
    }

    /**
     * Shared writer for the single-input Create processing types. Only crushing, milling and
     * cutting declare processing_time; the others skip that member entirely because getParam comes
     * back empty.
     */
    private static void writeProcessing(SlotRecipeContext ctx, JsonObject out)
    {
        out.add("ingredients", createIngredient(ctx, "input"));
        out.add("results", createResults(ctx, "output"));
        if (ctx.getType().getParam("processing_time").isPresent())
            ctx.addIfPositive(out, createKey("processingTime", "processing_time"), "processing_time");
    }

    private static ParamSpec processingTime(int defaultTime)
    {
        return ParamSpec.integer("processing_time", FIELD + "processing_time", defaultTime);
    }

    /**
     * Default processing times: crushing 250, milling and cutting 100.
     */
    public static final SlotRecipeType CRUSHING = createProcessing("crushing", "create:crushing_wheel", "create:crushing_wheel")
            .param(processingTime(250))
            .writer(SlotRecipeTypes::writeProcessing);

    public static final SlotRecipeType MILLING = createProcessing("milling", "create:millstone", "create:millstone")
            .param(processingTime(100))
            .writer(SlotRecipeTypes::writeProcessing);

    public static final SlotRecipeType CUTTING = createProcessing("cutting", "create:mechanical_saw", "create:mechanical_saw")
            .param(processingTime(100))
            .writer(SlotRecipeTypes::writeProcessing);

    /**
     * Pressing, splashing, haunting and polishing declare no processing time, so writeProcessing
     * writes only ingredients and results for them.
     */
    public static final SlotRecipeType PRESSING = createProcessing("pressing", "create:mechanical_press", "create:mechanical_press", "create:depot")
            .writer(SlotRecipeTypes::writeProcessing);

    public static final SlotRecipeType SPLASHING = createProcessing("splashing", "create:encased_fan", "create:encased_fan", "minecraft:water_bucket")
            .writer(SlotRecipeTypes::writeProcessing);

    public static final SlotRecipeType HAUNTING = createProcessing("haunting", "create:encased_fan", "create:encased_fan", "minecraft:soul_campfire")
            .writer(SlotRecipeTypes::writeProcessing);

    public static final SlotRecipeType SANDPAPER_POLISHING = createProcessing("sandpaper_polishing", "create:sand_paper", "create:sand_paper")
            .writer(SlotRecipeTypes::writeProcessing);

    /**
     * The held item sits above the processed input. The ingredients are written input first, then
     * held, and keep_held_item is written only when true, under the version-dependent key.
     */
    private static SlotRecipeType createApplying(String name, String icon, String machine)
    {
        return withChances(create(name, icon), 4)
                .slot(SlotSpec.input("held", 30, 29))
                .slot(SlotSpec.input("input", 30, 47))
                .arrow(52, 42, 48)
                .item(machine, 68, 21)
                .outputs("output", CREATE_OUTPUTS)
                .param(ParamSpec.bool("keep_held_item", CREATE_FIELD + "keep_held_item", false))
                .writer((ctx, out) ->
                {
                    JsonArray ingredients = createIngredient(ctx, "input");
                    ingredients.addAll(createIngredient(ctx, "held"));
                    out.add("ingredients", ingredients);
                    out.add("results", createResults(ctx, "output"));
                    if (ctx.paramBool("keep_held_item"))
                        out.addProperty(createKey("keepHeldItem", "keep_held_item"), true);
                });
    }

    public static final SlotRecipeType DEPLOYING = createApplying("deploying", "create:deployer", "create:deployer");

    public static final SlotRecipeType ITEM_APPLICATION = createApplying("item_application", "create:andesite_casing", "create:andesite_casing");

    /**
     * Fluid and item inputs produce one item output at x 121. The fluid is appended after the item
     * ingredient, with its amount defaulting to 250.
     */
    public static final SlotRecipeType FILLING = create("filling", "create:spout")
            .slot(SlotSpec.input("fluid", 30, 29).as(SlotSpec.Kind.FLUID))
            .slot(SlotSpec.input("input", 30, 47))
            .arrow(52, 42, 48)
            .item("create:spout", 68, 21)
            .slot(SlotSpec.output("output_0", THERMAL_SINGLE_X, 38))
            .param(ParamSpec.integer("fluid_amount", FIELD + "fluid_amount", 250))
            .writer((ctx, out) ->
            {
                JsonArray ingredients = createIngredient(ctx, "input");
                if (ctx.has("fluid"))
                    ingredients.add(createFluidIngredient(ctx, ctx.get("fluid"), ctx.paramInt("fluid_amount")));
                out.add("ingredients", ingredients);
                out.add("results", createItems(ctx, ctx.all("output")));
            });

    /**
     * One item input gives an item output and a fluid output. The fluid result, when present, is
     * appended after the item results, and its amount comes from fluid_amount.
     */
    public static final SlotRecipeType EMPTYING = create("emptying", "create:item_drain")
            .slot(SlotSpec.input("input", 30, 38))
            .arrow(52, 42, 48)
            .item("create:item_drain", 68, 21)
            .slot(SlotSpec.output("output_0", THERMAL_SINGLE_X, 29))
            .slot(SlotSpec.output("fluid_output", THERMAL_SINGLE_X, 47).as(SlotSpec.Kind.FLUID))
            .param(ParamSpec.integer("fluid_amount", FIELD + "fluid_amount", 250))
            .writer((ctx, out) ->
            {
                out.add("ingredients", createIngredient(ctx, "input"));
                JsonArray results = createItems(ctx, ctx.all("output"));
                if (ctx.has("fluid_output"))
                    results.add(createFluidResult(ctx, ctx.get("fluid_output"), ctx.paramInt("fluid_amount")));
                out.add("results", results);
            });

    /**
     * Basin layout: nine item inputs in a 3x3 grid, two fluid inputs, four item outputs with
     * chances and one fluid output. The heat choice drives the icon shown under the machine: blaze
     * burner for heated, blaze cake for superheated, and no mapped icon for none.
     */
    private static SlotRecipeType createBasin(String name, String icon, String machine)
    {
        return withChances(create(name, icon), 4)
                .inputs("input", 8, 20, 26, 20, 44, 20, 8, 38, 26, 38, 44, 38, 8, 56, 26, 56, 44, 56)
                .slot(SlotSpec.input("fluid_in_0", 66, 29).as(SlotSpec.Kind.FLUID))
                .slot(SlotSpec.input("fluid_in_1", 66, 47).as(SlotSpec.Kind.FLUID))
                .arrow(87, 42, 21)
                .item(machine, 89, 21)
                .paramIcon("heat", 89, 57, Map.of("heated", "create:blaze_burner", "superheated", "create:blaze_cake"))
                .outputs("output", CREATE_OUTPUTS)
                .slot(SlotSpec.output("fluid_out_0", THERMAL_FLUID_OUTPUT_X, 38).as(SlotSpec.Kind.FLUID))
                .param(ParamSpec.choice("heat", CREATE_FIELD + "heat", "none", "heated", "superheated"))
                .param(ParamSpec.integer("fluid_amount_0", CREATE_FIELD + "fluid_amount_0", 250))
                .param(ParamSpec.integer("fluid_amount_1", CREATE_FIELD + "fluid_amount_1", 250))
                .param(ParamSpec.integer("output_fluid_amount", CREATE_FIELD + "output_fluid_amount", 250))
                .param(ParamSpec.integer("processing_time", CREATE_FIELD + "processing_time", 0))
                .writer((ctx, out) ->
                {
                    // Stack counts are expanded into repeated ingredients, and filled fluid inputs
                    // follow, each with its own amount param.
                    JsonArray ingredients = createIngredients(ctx, ctx.all("input"));
                    for (int i = 0; i < 2; i++)
                        if (ctx.has("fluid_in_" + i))
                            ingredients.add(createFluidIngredient(ctx, ctx.get("fluid_in_" + i), ctx.paramInt("fluid_amount_" + i)));
                    out.add("ingredients", ingredients);
                    JsonArray results = createResults(ctx, "output");
                    if (ctx.has("fluid_out_0"))
                        results.add(createFluidResult(ctx, ctx.get("fluid_out_0"), ctx.paramInt("output_fluid_amount")));
                    out.add("results", results);
                    // The heat requirement is written only for heated or superheated, so the
                    // default "none" leaves it out.
                    if (!ctx.param("heat").equals("none"))
                        out.addProperty(createKey("heatRequirement", "heat_requirement"), ctx.param("heat"));
                    // processing_time defaults to 0 here and is written only once the user sets a
                    // positive value.
                    ctx.addIfPositive(out, createKey("processingTime", "processing_time"), "processing_time");
                });
    }

    /**
     * Mixing and compacting share the basin layout and differ only in name, icon and machine.
     */
    public static final SlotRecipeType MIXING = createBasin("mixing", "create:mechanical_mixer", "create:mechanical_mixer");
    public static final SlotRecipeType COMPACTING = createBasin("compacting", "create:mechanical_press", "create:mechanical_press");

    /**
     * Side length of the mechanical crafter grid, giving 49 input slots. It is a compile-time
     * constant, so mechanicalCrafting can read it during static initialization.
     */
    private static final int CRAFTER_SIZE = 7;

    public static final SlotRecipeType MECHANICAL_CRAFTING = mechanicalCrafting();

    private static SlotRecipeType mechanicalCrafting()
    {
        // Two ints per slot, 98 in total. Slot i is placed at x = 8 + (i%7)*18 and y = 20 +
        // (i/7)*18, so slot 10 (column 3, row 1) lands at (62,38). That row-major order matches
        // the reader and the grid writer.
        int[] positions = new int[CRAFTER_SIZE * CRAFTER_SIZE * 2];
        for (int i = 0; i < CRAFTER_SIZE * CRAFTER_SIZE; i++)
        {
            positions[i * 2] = 8 + (i % CRAFTER_SIZE) * 18;
            positions[i * 2 + 1] = 20 + (i / CRAFTER_SIZE) * 18;
        }
        return SlotRecipeType.builder(SupportedMod.CREATE, "mechanical_crafting")
                .icon("create:mechanical_crafter")
                .gui(256, 194, 242, 17, 160)
                .titleAt(8, 6)
                .inputs("input", positions)
                .arrow(142, 78, 22)
                .item("create:mechanical_crafter", 145, 57)
                .slot(SlotSpec.output("output", 170, 74))
                .param(ParamSpec.bool("accept_mirrored", CREATE_FIELD + "accept_mirrored", true))
                .inputReader(json -> readPatternInputs(json, CRAFTER_SIZE))
                .writer((ctx, out) ->
                {
                    CraftingGrid grid = new CraftingGrid(CRAFTER_SIZE, CRAFTER_SIZE);
                    // Slot indexes map to column slot%7 and row slot/7; slot 16, for example, goes
                    // to column 2, row 2.
                    ctx.all("input").forEach(input -> grid.set(input.getSlot() % CRAFTER_SIZE, input.getSlot() / CRAFTER_SIZE, input));
                    RecipeSerializer.PatternAndKey patternAndKey = RecipeSerializer.buildPatternAndKey(grid);
                    out.add("pattern", patternAndKey.pattern());
                    out.add("key", patternAndKey.key());
                    out.add("result", ctx.result(ctx.get("output")));
                    // accept_mirrored is always written, even at its default of true, under the
                    // version-dependent key.
                    out.addProperty(createKey("acceptMirrored", "accept_mirrored"), ctx.paramBool("accept_mirrored"));
                });
    }

    /**
     * Five assembly step columns. Step i sits at x = 46 + 22i, so the last step is at x 134.
     */
    private static final int ASSEMBLY_STEPS = 5;
    private static final int ASSEMBLY_STEP_X = 46;
    private static final int ASSEMBLY_STEP_SPACING = 22;

    /**
     * Adds four decimal params named chance_0 to chance_3, as createResults expects, but labels
     * them as weights. Unlike withChances, the count is fixed at four.
     */
    private static SlotRecipeType.Builder withWeights(SlotRecipeType.Builder builder)
    {
        for (int i = 0; i < 4; i++)
            builder.param(ParamSpec.decimal("chance_" + i, CREATE_FIELD + "weight_" + i, 1.0));
        return builder;
    }

    /**
     * Same algorithm as the shaped branch of readCraftingInputs for a square grid of any size. A
     * recipe without "pattern" yields an empty list, and rows and columns past size are ignored.
     */
    private static List<RecipeEntry> readPatternInputs(JsonObject json, int size)
    {
        List<RecipeEntry> inputs = new ArrayList<>();
        if (!json.has("pattern")) return inputs;
        JsonArray pattern = json.getAsJsonArray("pattern");
        JsonObject key = json.has("key") ? json.getAsJsonObject("key") : new JsonObject();
        for (int row = 0; row < Math.min(pattern.size(), size); row++)
        {
            String line = pattern.get(row).getAsString();
            for (int col = 0; col < Math.min(line.length(), size); col++)
                addInput(inputs, key.get(String.valueOf(line.charAt(col))), row * size + col);
        }
        return inputs;
    }

    /**
     * Builds the sequenced assembly type. It has an input item, a transitional item, up to five
     * step columns (each with a slot, a step-type choice and a fluid amount) and four weighted
     * outputs.
     */
    private static SlotRecipeType sequencedAssembly()
    {
        SlotRecipeType.Builder builder = withWeights(SlotRecipeType.builder(SupportedMod.CREATE, "sequenced_assembly")
                .icon("create:precision_mechanism")
                .gui(256, 176, 194, 8, 112)
                .titleAt(8, 6)
                .slot(SlotSpec.input("input", 10, 34))
                .arrow(29, 38, 14)
                .slot(SlotSpec.input("transitional", 10, 72))
                .arrow(30, 76, 76)
                .outputs("output", 112, 63, 130, 63, 112, 81, 130, 81)
                .param(ParamSpec.integer("loops", CREATE_FIELD + "loops", 1)));
        // Icons shown above each step column for the selected step type; "none" has no icon.
        Map<String, String> stepIcons = Map.of(
                "deploying", "create:deployer",
                "filling", "create:spout",
                "pressing", "create:mechanical_press",
                "cutting", "create:mechanical_saw");

        for (int i = 0; i < ASSEMBLY_STEPS; i++)
        {
            int x = ASSEMBLY_STEP_X + i * ASSEMBLY_STEP_SPACING;
            builder.slot(SlotSpec.input("step_" + i, x, 34))
                    .paramIcon("step_type_" + i, x, 16, stepIcons)
                    .label(String.valueOf(i + 1), x + 5, 54, 0xFFE6D3A3);
            // The first step defaults to deploying and later steps default to none, so a fresh
            // recipe starts with a single active step.
            builder.param(i == 0
                    ? ParamSpec.choice("step_type_" + i, CREATE_FIELD + "step_type_" + i, "deploying", "filling", "pressing", "cutting", "none")
                    : ParamSpec.choice("step_type_" + i, CREATE_FIELD + "step_type_" + i, "none", "deploying", "filling", "pressing", "cutting"));
            // Each step gets its own amount param, defaulting to 250, which is read only for
            // filling steps.
            builder.param(ParamSpec.integer("step_amount_" + i, CREATE_FIELD + "step_amount_" + i, 250));
        }
        return builder.writer((ctx, out) ->
        {
            if (ctx.has("input"))
                out.add("ingredient", ctx.ingredient(ctx.get("input")));
            // When no transitional item is set, the first output slot stands in for it.
            RecipeEntry transitional = ctx.has("transitional") ? ctx.get("transitional") : ctx.get("output_0");
            JsonObject transitionalIngredient = new JsonObject(); // ingredient and result use different item formats
            JsonObject transitionalResult = new JsonObject();
            // If neither slot is filled, both transitional objects stay empty and are still
            // written as empty objects.
            if (transitional != null)
            {
                transitionalIngredient.addProperty("item", transitional.getId().toString());
                transitionalResult.addProperty(isCreate6() ? "id" : "item", transitional.getId().toString());
            }
            out.add(createKey("transitionalItem", "transitional_item"), transitionalResult);

            JsonArray sequence = new JsonArray();
            for (int i = 0; i < ASSEMBLY_STEPS; i++)
            {
                String stepType = ctx.param("step_type_" + i);
                // Steps set to none are skipped without renumbering, so step 3's slot and amount
                // are still read as step_3 even if step 1 is skipped.
                if (stepType.equals("none")) continue;
                sequence.add(assemblyStep(ctx, i, stepType, transitionalIngredient, transitionalResult));
            }
            out.add("sequence", sequence);
            out.add("results", createResults(ctx, "output"));
            // loops is clamped to at least 1, so 0 or a negative value is written as 1.
            out.addProperty("loops", Math.max(1, ctx.paramInt("loops")));
        });
    }

    /**
     * Builds one sequence entry of type create:<stepType>. Its ingredients start with the
     * transitional item, deploying adds the step slot's item and filling adds the step slot's
     * fluid with that step's amount. Its results hold the transitional item. Pressing and cutting
     * carry only the transitional item.
     */
    private static JsonObject assemblyStep(SlotRecipeContext ctx, int index, String stepType,
                                           JsonObject transitionalIngredient, JsonObject transitionalResult)
    {
        JsonObject step = new JsonObject();
        step.addProperty("type", "create:" + stepType);
        JsonArray ingredients = new JsonArray();
        // deepCopy gives each step its own JSON nodes, so no element object is shared between
        // several places in the output tree.
        ingredients.add(transitionalIngredient.deepCopy());
        String slot = "step_" + index;
        if (stepType.equals("deploying") && ctx.has(slot))
            ingredients.add(ctx.ingredient(ctx.get(slot)));
        if (stepType.equals("filling"))
        {
            // ctx.fluidOf may return null for the step slot, and the filling step then has only
            // the transitional ingredient.
            RecipeEntry fluid = ctx.fluidOf(slot);
            if (fluid != null)
                ingredients.add(createFluidIngredient(ctx, fluid, ctx.paramInt("step_amount_" + index)));
        }
        step.add("ingredients", ingredients);
        JsonArray results = new JsonArray();
        results.add(transitionalResult.deepCopy());
        step.add("results", results);
        return step;
    }

    /**
     * Declared after the assembly constants and stepIcons helpers it relies on; the method itself
     * reads only compile-time constants.
     */
    public static final SlotRecipeType SEQUENCED_ASSEMBLY = sequencedAssembly();

    /**
     * Immutable list of every type in a fixed order. A new constant appears in it only if it is
     * added here.
     */
    public static final List<SlotRecipeType> ALL = List.of(
            CRAFTING_TABLE, FURNACE, STONECUTTING, SMITHING,
            MANA_INFUSION, ELVEN_TRADE, PURE_DAISY, BREWERY, PETAL_APOTHECARY, RUNIC_ALTAR, TERRA_PLATE,
            THERMAL_FURNACE, PULVERIZER, SAWMILL, SMELTER, INSOLATOR, CENTRIFUGE, PYROLYZER, PRESS,
            CRUCIBLE, CHILLER, REFINERY, BOTTLER, BREWER, CRYSTALLIZER,
            CATALYST, TREE_EXTRACTOR, TREE_EXTRACTOR_BOOST, FISHER_BOOST, POTION_DIFFUSER_BOOST, ROCK_GEN, HIVE_EXTRACTOR,
            STIRLING_FUEL, COMPRESSION_FUEL, MAGMATIC_FUEL, NUMISMATIC_FUEL, LAPIDARY_FUEL, DISENCHANTMENT_FUEL, GOURMAND_FUEL,
            CRUSHING, MILLING, CUTTING, PRESSING, SPLASHING, HAUNTING, SANDPAPER_POLISHING,
            DEPLOYING, ITEM_APPLICATION, FILLING, EMPTYING, MIXING, COMPACTING, MECHANICAL_CRAFTING, SEQUENCED_ASSEMBLY);

    /**
     * Private constructor so the holder class cannot be instantiated.
     */
    private SlotRecipeTypes()
    {
    }
}
