/*
 * Boots the example host, builds recipe-creator block entities with items placed in chosen slots,
 * and adjusts them through the slot-recipe behavior (variant, parameters, tagged slots). It then
 * checks the JSON each creator's serializer writes, the serializer's validity check, and reading
 * JSON back into a Recipe. Version-dependent output is tested by switching the game version and
 * restoring "1.21.1" afterwards.
 */
package fr.calbedex.craftcreator.recipe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import example.ExampleHost;
import fr.calbedex.craftcreator.api.blockentity.CoreBlockEntity;
import fr.calbedex.craftcreator.api.blockentity.CoreBlockPos;
import fr.calbedex.craftcreator.api.item.CoreItemStack;
import fr.calbedex.craftcreator.impl.blockentity.behaviors.SlotRecipeBehavior;
import fr.calbedex.craftcreator.recipe.creator.RecipeCreator;
import fr.calbedex.craftcreator.recipe.creator.RecipeCreators;
import fr.calbedex.craftcreator.recipe.model.Recipe;
import fr.calbedex.craftcreator.recipe.serialize.RecipeSerializer;
import fr.calbedex.craftcreator.recipe.slot.SlotRecipeType;
import fr.calbedex.craftcreator.recipe.slot.SlotRecipeTypes;
import fr.calbedex.craftcreator.recipe.utils.RecipeEntry;
import fr.calbedex.craftcreator.utils.Identifier;

import java.util.List;

import net.minecraft.SharedConstants;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SlotRecipeSerializerTest
{
    /**
     * The host is booted once per class; ExampleHost.boot returns its existing bus on later calls,
     * so other test classes booting it again do no harm.
     */
    @BeforeAll
    static void boot()
    {
        ExampleHost.boot();
    }

    /**
     * Arguments alternate between an Integer slot index and an item spec of "namespace:path" with
     * an optional "*count". For example, "minecraft:iron_ingot*2" splits into
     * ["minecraft:iron_ingot", "2"] and gives count 2, while a spec without "*" gives count 1. An
     * odd number of arguments fails with an index error on the last slot.
     */
    private static CoreBlockEntity creator(SlotRecipeType type, Object... slotsAndItems)
    {
        // Each call makes a new block entity from the creator registered under the slot type's
        // recipe type id, so tests never share inventories.
        CoreBlockEntity cbe = RecipeCreators.getRecipeCreator(type.getRecipeTypeId()).createBlockEntity(new CoreBlockPos(0, 64, 0));
        for (int i = 0; i < slotsAndItems.length; i += 2)
        {
            // The asterisk is escaped because split takes a regular expression, in which a bare
            // "*" is a quantifier.
            String[] item = ((String) slotsAndItems[i + 1]).split("\\*");
            cbe.getInventory().set((Integer) slotsAndItems[i], new CoreItemStack(Identifier.from(item[0]), item.length > 1 ? Integer.parseInt(item[1]) : 1));
        }
        return cbe;
    }

    private static SlotRecipeBehavior behavior(CoreBlockEntity cbe)
    {
        return (SlotRecipeBehavior) cbe.getBehavior();
    }

    private static JsonObject serialize(SlotRecipeType type, CoreBlockEntity cbe)
    {
        // This uses the same creator lookup as creator(), so the type passed here must be the one
        // the block entity was built with.
        return RecipeCreators.getRecipeCreator(type.getRecipeTypeId()).getSerializer().serialize(cbe);
    }

    private static JsonObject json(String text)
    {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /**
     * The finally block restores "1.21.1" even when an assertion inside fails, so later tests do
     * not run under the switched version.
     */
    private static void withVersion(String version, Runnable test)
    {
        SharedConstants.setVersion(() -> version);
        try
        {
            test.run();
        }
        finally
        {
            SharedConstants.setVersion(() -> "1.21.1");
        }
    }

    @Test
    void writesTheRecipeOfACreatorsSlotsParametersAndVariant()
    {
        // On a furnace, slot 0 is the input and slot 1 is the output. The "blasting" variant
        // changes the type to minecraft:blasting. Parameters set as strings come out as JSON
        // numbers, and id and name are built from the result path plus the variant, giving
        // "iron_ingot_blasting".
        CoreBlockEntity cbe = creator(SlotRecipeTypes.FURNACE, 0, "minecraft:raw_iron", 1, "minecraft:iron_ingot*2");
        behavior(cbe).setVariant("blasting");
        behavior(cbe).setParam("cookingtime", "100");
        behavior(cbe).setParam("experience", "0.7");

        // Comparing JsonObjects with assertEquals checks content and ignores key order.
        assertEquals(json("""
                {"type":"minecraft:blasting","ingredient":{"item":"minecraft:raw_iron"},"result":{"id":"minecraft:iron_ingot","count":2},
                 "experience":0.7,"cookingtime":100,"id":"iron_ingot_blasting","name":"iron_ingot_blasting"}"""), serialize(SlotRecipeTypes.FURNACE, cbe));
    }

    @Test
    void shapedPatternIsTrimmedWithOneKeyPerDistinctIngredientAndShapelessListsThem()
    {
        // Slots 0 to 8 form the 3x3 grid and slot 9 is the output. Items in slots 1, 4 and 7 fill
        // the middle column, which is trimmed to a pattern one column wide and three rows high.
        // Both plank slots share key A.
        CoreBlockEntity cbe = creator(SlotRecipeTypes.CRAFTING_TABLE, 1, "minecraft:oak_planks", 4, "minecraft:oak_planks",
                7, "minecraft:stick", 9, "minecraft:torch*4");

        JsonObject shaped = serialize(SlotRecipeTypes.CRAFTING_TABLE, cbe);
        assertEquals(json("""
                {"type":"minecraft:crafting_shaped","pattern":["A","A","B"],
                 "key":{"A":{"item":"minecraft:oak_planks"},"B":{"item":"minecraft:stick"}},
                 "result":{"id":"minecraft:torch","count":4},"id":"torch_crafting_shaped","name":"torch_crafting_shaped"}"""), shaped);

        // Switching to shapeless on the same block entity lists every input in slot order,
        // duplicates included, and writes no pattern.
        behavior(cbe).setVariant("shapeless");
        JsonObject shapeless = serialize(SlotRecipeTypes.CRAFTING_TABLE, cbe);
        assertEquals("minecraft:crafting_shapeless", shapeless.get("type").getAsString());
        assertEquals(JsonParser.parseString("[{\"item\":\"minecraft:oak_planks\"},{\"item\":\"minecraft:oak_planks\"},{\"item\":\"minecraft:stick\"}]"),
                shapeless.get("ingredients"));
        assertFalse(shapeless.has("pattern"));
    }

    @Test
    void aTaggedInputSlotWritesItsTagAndATaggedOutputSlotItsItem()
    {
        // Slots 0 and 3 hold the same item, but only slot 0 is tagged, so they get separate keys:
        // A with the tag and B with the item. Tagging output slot 9 leaves the result written as
        // its stick item.
        CoreBlockEntity cbe = creator(SlotRecipeTypes.CRAFTING_TABLE, 0, "minecraft:oak_planks", 3, "minecraft:oak_planks", 9, "minecraft:stick*4");
        behavior(cbe).setTaggedSlot(0, Identifier.from("minecraft:planks"));
        behavior(cbe).setTaggedSlot(9, Identifier.from("minecraft:planks"));

        JsonObject recipe = serialize(SlotRecipeTypes.CRAFTING_TABLE, cbe);
        assertEquals(json("{\"A\":{\"tag\":\"minecraft:planks\"},\"B\":{\"item\":\"minecraft:oak_planks\"}}"), recipe.get("key"));
        assertEquals(json("{\"id\":\"minecraft:stick\",\"count\":4}"), recipe.get("result"));
    }

    @Test
    void aFluidSlotWritesTheFluidOfItsItem()
    {
        // On the filling creator, slot 0 holds a fluid container, slot 1 an input and slot 2 the
        // output. The water bucket's fluid is appended after the item ingredients, with the
        // fluid_amount parameter as its amount.
        CoreBlockEntity cbe = creator(SlotRecipeTypes.FILLING, 0, "minecraft:water_bucket", 1, "minecraft:stick", 2, "minecraft:torch");
        behavior(cbe).setParam("fluid_amount", "500");

        assertEquals(JsonParser.parseString("""
                [{"item":"minecraft:stick"},{"type":"neoforge:single","fluid":"minecraft:water","amount":500}]"""),
                serialize(SlotRecipeTypes.FILLING, cbe).get("ingredients"));

        // The plain bucket carries no fluid, so no fluid entry is written and only the stick
        // remains.
        CoreBlockEntity noFluid = creator(SlotRecipeTypes.FILLING, 0, "minecraft:bucket", 1, "minecraft:stick", 2, "minecraft:torch");
        assertEquals(1, serialize(SlotRecipeTypes.FILLING, noFluid).getAsJsonArray("ingredients").size());
    }

    @Test
    void versionBranchesChangeResultsAndCreateKeys()
    {
        CoreBlockEntity smelting = creator(SlotRecipeTypes.FURNACE, 0, "minecraft:raw_iron", 1, "minecraft:iron_ingot");
        CoreBlockEntity crushing = creator(SlotRecipeTypes.CRUSHING, 0, "minecraft:stone", 1, "minecraft:cobblestone");

        // Under 1.21.1 the result is an object with "id", and a count of 1 is left out. Crushing
        // gets a default processing_time of 250 when no parameter is set.
        assertEquals(json("{\"id\":\"minecraft:iron_ingot\"}"), serialize(SlotRecipeTypes.FURNACE, smelting).get("result"));
        assertEquals(250, serialize(SlotRecipeTypes.CRUSHING, crushing).get("processing_time").getAsInt());
        assertEquals(json("{\"id\":\"minecraft:cobblestone\"}"), serialize(SlotRecipeTypes.CRUSHING, crushing).getAsJsonArray("results").get(0));

        // Under 1.20.4 the result becomes a bare string, the key becomes camelCase
        // "processingTime", and result entries use "item" instead of "id".
        withVersion("1.20.4", () ->
        {
            assertEquals("minecraft:iron_ingot", serialize(SlotRecipeTypes.FURNACE, smelting).get("result").getAsString());
            JsonObject oldCrushing = serialize(SlotRecipeTypes.CRUSHING, crushing);
            assertEquals(250, oldCrushing.get("processingTime").getAsInt());
            assertEquals(json("{\"item\":\"minecraft:cobblestone\"}"), oldCrushing.getAsJsonArray("results").get(0));
        });
    }

    @Test
    void blockDataIsValidOnlyWithAnInputAndAnOutputOrAnyEntryWithoutOutputSlots()
    {
        RecipeCreator<?> crafting = RecipeCreators.getRecipeCreator(SlotRecipeTypes.CRAFTING_TABLE.getRecipeTypeId());
        // An input alone is not enough for the crafting table; adding the output in slot 9 makes
        // the data valid.
        assertFalse(crafting.getSerializer().isBlockDataValid(creator(SlotRecipeTypes.CRAFTING_TABLE, 0, "minecraft:stick")));
        assertTrue(crafting.getSerializer().isBlockDataValid(creator(SlotRecipeTypes.CRAFTING_TABLE, 0, "minecraft:stick", 9, "minecraft:torch")));

        RecipeCreator<?> brewery = RecipeCreators.getRecipeCreator(SlotRecipeTypes.BREWERY.getRecipeTypeId());
        // The brewery has no output slots, so any single entry is valid but an empty inventory is
        // not.
        assertFalse(brewery.getSerializer().isBlockDataValid(creator(SlotRecipeTypes.BREWERY)));
        assertTrue(brewery.getSerializer().isBlockDataValid(creator(SlotRecipeTypes.BREWERY, 0, "minecraft:stick")));
    }

    @Test
    void readsARecipeJsonBackWithItsSlots()
    {
        CoreBlockEntity cbe = creator(SlotRecipeTypes.CRAFTING_TABLE, 1, "minecraft:oak_planks", 4, "minecraft:oak_planks",
                7, "minecraft:stick", 9, "minecraft:torch*4");
        // Slot 7 is tagged with a tag the stick is not bound to; the tag is written regardless and
        // read back as a tag input.
        behavior(cbe).setTaggedSlot(7, Identifier.from("minecraft:coals"));
        RecipeCreator<?> crafting = RecipeCreators.getRecipeCreator(Identifier.from("minecraft:crafting_shaped"));

        // This is a round trip: serialize the block entity, then read the JSON back through the
        // serializer of the crafting_shaped creator.
        Recipe recipe = crafting.getSerializer().deserializeToRecipe(crafting.getSerializer().serialize(cbe));

        // The plain "id" string in the JSON is read back under the mod's namespace.
        assertEquals(Identifier.fromMod("torch_crafting_shaped"), recipe.getId());
        assertEquals("torch_crafting_shaped", recipe.getName());
        assertEquals(Identifier.from("minecraft:crafting_shaped"), recipe.getType());
        // The pattern was trimmed to one column, so the inputs come back in the left column (slots
        // 0, 3 and 6), not in the original slots 1, 4 and 7.
        assertEquals(List.of(0, 3, 6), recipe.getInputs().stream().map(RecipeEntry::getSlot).toList());
        // Index 2 is slot 6, the tagged stick slot.
        assertTrue(recipe.getInputs().get(2).isTag());
        RecipeEntry output = recipe.getOutputs().get(0);
        assertEquals(List.of(9, 4, RecipeEntry.EntryType.OUTPUT), List.of(output.getSlot(), output.getCount(), output.getType()));

        // A string ingredient starting with "#" is read as a tag. The smoking output lands in slot
        // 1, and cookingtime becomes the first parameter.
        Recipe smoking = RecipeCreators.getRecipeCreator(Identifier.from("minecraft:smoking")).getSerializer().deserializeToRecipe(json("""
                {"type":"minecraft:smoking","ingredient":"#minecraft:planks","result":{"id":"minecraft:coal"},"cookingtime":100}"""));
        assertEquals(List.of(0, true), List.of(smoking.getInputs().get(0).getSlot(), smoking.getInputs().get(0).isTag()));
        assertEquals(1, smoking.getOutputs().get(0).getSlot());
        assertEquals(100, ((Number) smoking.getInfos().getParameters().get(0).getRawValue()).intValue());

        // An array of items inside ingredients becomes one input with alternatives, and the bare
        // string "minecraft:stick" becomes a plain item. Inputs take slots 0 and 1 in list order.
        Recipe shapeless = crafting.getSerializer().deserializeToRecipe(json("""
                {"type":"minecraft:crafting_shapeless","ingredients":[[{"item":"minecraft:coal"},{"item":"minecraft:charcoal"}],"minecraft:stick"],
                 "result":{"id":"minecraft:torch"}}"""));
        assertEquals(List.of(Identifier.from("minecraft:coal"), Identifier.from("minecraft:charcoal")), shapeless.getInputs().get(0).getAlternatives());
        assertEquals(List.of(0, 1), shapeless.getInputs().stream().map(RecipeEntry::getSlot).toList());

        Recipe tagFirst = crafting.getSerializer().deserializeToRecipe(json("""
                {"type":"minecraft:crafting_shapeless","ingredients":[[{"tag":"minecraft:planks"},{"item":"minecraft:stick"}]],"result":{"id":"minecraft:torch"}}"""));
        // When the first alternative is a tag, ingredientJson writes only that tag, and the stick
        // alternative is left out.
        assertEquals(json("{\"tag\":\"minecraft:planks\"}"), RecipeSerializer.ingredientJson(tagFirst.getInputs().get(0)));
    }
}
