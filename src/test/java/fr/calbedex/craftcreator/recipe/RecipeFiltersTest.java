/*
 * Checks RecipeFilters and RecipeParameterFormat against one hand-built torch recipe: a coal input
 * with charcoal as an alternative, a planks tag input, and four torches out. matches tests a JSON
 * filter against that recipe. affects tests a replacement made of kind, filter, from and to.
 * describe renders a replacement as text.
 */
package fr.calbedex.craftcreator.recipe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fr.calbedex.craftcreator.recipe.model.Recipe;
import fr.calbedex.craftcreator.recipe.utils.RecipeEntry;
import fr.calbedex.craftcreator.recipe.utils.RecipeInfos;
import fr.calbedex.craftcreator.recipe.utils.RecipeParameterFormat;
import fr.calbedex.craftcreator.utils.Identifier;

import java.util.List;

import org.junit.jupiter.api.Test;

class RecipeFiltersTest
{
    private static final Recipe TORCH = torch();

    private static Recipe torch()
    {
        RecipeEntry coal = RecipeEntry.item(Identifier.from("minecraft:coal"), 1);
        coal.setAlternatives(List.of(Identifier.from("minecraft:coal"), Identifier.from("minecraft:charcoal")));
        RecipeEntry planks = RecipeEntry.itemTag(Identifier.from("minecraft:planks"), 1);
        RecipeEntry torch = RecipeEntry.item(Identifier.from("minecraft:torch"), 4);
        torch.setType(RecipeEntry.EntryType.OUTPUT);
        return new Recipe(Identifier.from("minecraft:torch"), "minecraft:torch", Identifier.from("minecraft:crafting_shaped"),
                List.of(coal, planks), List.of(torch), RecipeInfos.create());
    }

    private static boolean matches(String filter)
    {
        return RecipeFilters.matches(JsonParser.parseString(filter).getAsJsonObject(), TORCH);
    }

    private static JsonObject replacement(String kind, String from)
    {
        return JsonParser.parseString("{\"kind\":\"" + kind + "\",\"filter\":{\"mod\":\"minecraft\"},\"from\":\"" + from + "\",\"to\":\"minecraft:stick\"}").getAsJsonObject();
    }

    @Test
    void filtersMatchOnEveryKeyTheyHold()
    {
        assertTrue(matches("{\"id\":\"minecraft:torch\"}"));
        // An id given without a namespace still matches, and every key present must match at once.
        assertTrue(matches("{\"id\":\"torch\",\"type\":\"minecraft:crafting_shaped\",\"mod\":\"minecraft\"}"));
        assertFalse(matches("{\"id\":\"minecraft:torch\",\"type\":\"minecraft:smelting\"}"));
        assertFalse(matches("{\"mod\":\"create\"}"));
        // An empty filter has no key that can fail, so it matches.
        assertTrue(matches("{}"));
    }

    @Test
    void inputAndOutputFiltersFindItemsTheirAlternativesAndTags()
    {
        assertTrue(matches("{\"input\":\"minecraft:coal\"}"));
        assertTrue(matches("{\"input\":\"minecraft:charcoal\"}"));
        // A leading # asks for a tag input: #minecraft:planks matches the tag entry, but
        // minecraft:planks as an item and #minecraft:coal as a tag don't.
        assertTrue(matches("{\"input\":\"#minecraft:planks\"}"));
        assertFalse(matches("{\"input\":\"minecraft:planks\"}"));
        assertFalse(matches("{\"input\":\"#minecraft:coal\"}"));
        // Sides are kept apart: the torch is only an output and coal only an input.
        assertFalse(matches("{\"input\":\"minecraft:torch\"}"));
        assertTrue(matches("{\"output\":\"minecraft:torch\"}"));
        assertFalse(matches("{\"output\":\"minecraft:coal\"}"));
    }

    @Test
    void aReplacementAffectsTheRecipesItsFilterMatchesHoldingItsItemOnItsSide()
    {
        // A replacement affects the recipe only when its filter matches and its from item sits on
        // the side named by kind; charcoal counts because it is an alternative input.
        assertTrue(RecipeFilters.affects(replacement("input", "minecraft:charcoal"), TORCH));
        assertFalse(RecipeFilters.affects(replacement("input", "minecraft:torch"), TORCH));
        assertTrue(RecipeFilters.affects(replacement("output", "minecraft:torch"), TORCH));
        assertFalse(RecipeFilters.affects(replacement("output", "minecraft:coal"), TORCH));

        JsonObject otherMod = replacement("input", "minecraft:coal");
        otherMod.getAsJsonObject("filter").addProperty("mod", "create");
        // With the filter's mod changed to create, the filter fails, so even the coal input
        // present in the recipe is not affected.
        assertFalse(RecipeFilters.affects(otherMod, TORCH));

        // The text gives from, to, the kind as inputs, then the filter's keys in parentheses.
        assertEquals("minecraft:coal with minecraft:stick in inputs (mod: create)", RecipeFilters.describe(otherMod));
    }

    @Test
    void parametersShowAsWordsAndNumbersWithoutATrailingZero()
    {
        assertEquals("Processing time", RecipeParameterFormat.name("processing_time"));
        // Names are split at underscores and at camel case into words, with only the first letter
        // capitalised.
        assertEquals("Heat requirement", RecipeParameterFormat.name("heatRequirement"));
        assertEquals("200", RecipeParameterFormat.value("cookingtime", 200.0));
        // Numbers print without a trailing .0, and float noise is rounded away, so
        // 0.699999988079071 shows as 0.7; other values print as given.
        assertEquals("0.7", RecipeParameterFormat.value("experience", 0.699999988079071));
        assertEquals("minecraft:speed", RecipeParameterFormat.value("brew", "minecraft:speed"));
    }
}
