/*
 * Checks what the platform reports about the example host's game once the host has booted. One
 * test reads the client recipes and checks their order, grid slots, tag and alternative inputs,
 * output and cooking parameters. Another checks the sorted id lists for items, tags, mods and
 * recipe types. A third converts each Direction to a CoreFacing and back. Every test reaches the
 * platform through CraftCreatorAPI, so the @BeforeAll boot must run first.
 */
package fr.calbedex.craftcreator.platform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.ExampleHost;
import fr.calbedex.craftcreator.CraftCreatorAPI;
import fr.calbedex.craftcreator.api.init.shapes.CoreFacing;
import fr.calbedex.craftcreator.api.platform.FacingAdapter;
import fr.calbedex.craftcreator.api.platform.GameDataProvider;
import fr.calbedex.craftcreator.recipe.model.Recipe;
import fr.calbedex.craftcreator.recipe.utils.RecipeEntry;
import fr.calbedex.craftcreator.recipe.utils.RecipeInfos;
import fr.calbedex.craftcreator.utils.Identifier;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.minecraft.core.Direction;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ForgePlatformTest
{
    @BeforeAll
    static void boot()
    {
        ExampleHost.boot();
    }

    private static GameDataProvider provider()
    {
        return CraftCreatorAPI.get().getPlatform().getGameDataProvider();
    }

    @Test
    void listsTheClientRecipesSortedWithTheirGridSlotsTagsAlternativesAndCookingInfos()
    {
        List<Recipe> recipes = provider().getClientRecipes();
        // The expected ids are in alphabetical order, so this checks the provider's sorting as
        // well as its contents.
        assertEquals(List.of("minecraft:crafting_table", "minecraft:emerald_from_diamond", "minecraft:iron_ingot_from_smelting_raw_iron",
                "minecraft:stick", "minecraft:stone", "minecraft:torch"), recipes.stream().map(recipe -> recipe.getId().toString()).toList());
        // Keyed by path alone, so toMap would throw if two recipes shared a path; the ids checked
        // above all differ in path.
        var byId = recipes.stream().collect(Collectors.toMap(recipe -> recipe.getId().getPath(), Function.identity()));

        Recipe table = byId.get("crafting_table");
        assertEquals(Identifier.from("minecraft:crafting_shaped"), table.getType());
        // The gap after slot 1 shows that slots record grid positions, not positions in the input
        // list.
        assertEquals(List.of(0, 1, 3, 4), table.getInputs().stream().map(RecipeEntry::getSlot).toList());
        assertTrue(table.getInputs().stream().allMatch(entry -> entry.isTag() && entry.getId().equals(Identifier.from("minecraft:planks"))));

        Recipe torch = byId.get("torch");
        assertEquals(List.of(0, 3), torch.getInputs().stream().map(RecipeEntry::getSlot).toList());
        // The first input lists both accepted items as alternatives, in this order.
        assertEquals(List.of(Identifier.from("minecraft:coal"), Identifier.from("minecraft:charcoal")), torch.getInputs().get(0).getAlternatives());
        assertEquals(List.of(Identifier.from("minecraft:torch"), 4, RecipeEntry.EntryType.OUTPUT),
                List.of(torch.getOutputs().get(0).getId(), torch.getOutputs().get(0).getCount(), torch.getOutputs().get(0).getType()));

        assertEquals(List.of(0, 1), byId.get("emerald_from_diamond").getInputs().stream().map(RecipeEntry::getSlot).toList());

        Recipe smelting = byId.get("iron_ingot_from_smelting_raw_iron");
        assertEquals(Identifier.from("minecraft:smelting"), smelting.getType());
        // Parameters are flattened into name, value pairs, and doubles go through round so that a
        // value such as 0.69999 compares equal to 0.7.
        assertEquals(List.of("cookingtime", 200, "experience", 0.7),
                smelting.getInfos().getParameters().stream().<Object>flatMap(p -> java.util.stream.Stream.of(p.getName(), round(p))).toList());
    }

    private static Object round(RecipeInfos.RecipeParameter parameter)
    {
        // Rounds to two decimals: 0.699999988 times 100 is 69.9999988, Math.round gives 70, and 70
        // / 100.0 gives 0.7. Values that are not doubles pass through unchanged.
        return parameter.getRawValue() instanceof Double value ? Math.round(value * 100) / 100.0 : parameter.getRawValue();
    }

    @Test
    void listsTheGamesIdsSorted()
    {
        List<String> itemIds = provider().getItemIds().stream().map(Identifier::toString).toList();
        // Comparing the list with a sorted copy of itself proves the list was already sorted.
        assertEquals(itemIds.stream().sorted().toList(), itemIds);
        assertTrue(itemIds.containsAll(List.of("minecraft:water_bucket", "craftcreator:crafting_table_recipe_creator")));
        assertEquals(List.of(Identifier.from("minecraft:coals"), Identifier.from("minecraft:planks")), provider().getItemTagIds());
        assertEquals(List.of("craftcreator", "minecraft", "neoforge"), provider().getModIds());
        assertEquals(List.of("minecraft:crafting_shaped", "minecraft:crafting_shapeless", "minecraft:smelting"),
                provider().getRecipeTypeIds().stream().map(Identifier::toString).toList());
    }

    @Test
    @SuppressWarnings("unchecked")
    void convertsEveryDirectionToItsFacingAndBack()
    {
        FacingAdapter<Direction> adapter = (FacingAdapter<Direction>) CraftCreatorAPI.get().getPlatform().getFacingAdapter();
        for (Direction direction : Direction.values())
        {
            CoreFacing facing = adapter.toCore(direction);
            // Matching names, plus a round trip back to the same Direction, show that toCore and
            // fromCore undo each other.
            assertEquals(direction.name(), facing.name());
            assertEquals(direction, adapter.fromCore(facing));
        }
        // The number of distinct results equals the number of CoreFacing values, so every
        // CoreFacing is reached.
        assertEquals(CoreFacing.values().length, Arrays.stream(Direction.values()).map(adapter::toCore).distinct().count());
    }
}
