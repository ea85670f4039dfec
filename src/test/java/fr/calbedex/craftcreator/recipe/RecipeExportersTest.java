/*
 * Runs the recipe exporters against a JUnit temporary directory. Every supported exporter must
 * give repeated names numbered suffixes. The datapack exporter must write pack.mcmeta and choose
 * its recipe folder from the game version. The script exporter must persist additions, removals
 * and replacements so that a new instance reads them back. The shared RECIPE holds id and name
 * fields beside the recipe body.
 */
package fr.calbedex.craftcreator.recipe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import example.ExampleHost;
import fr.calbedex.craftcreator.api.mod.SupportedRecipeExporter;
import fr.calbedex.craftcreator.recipe.exporter.KubeJsRecipeExporter;
import fr.calbedex.craftcreator.recipe.exporter.ModRecipeExporter;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.SharedConstants;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RecipeExportersTest
{
    @TempDir
    Path dir;

    @BeforeAll
    static void boot()
    {
        ExampleHost.boot();
    }

    private static JsonObject json(String text)
    {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    private static final JsonObject RECIPE = json("{\"type\":\"minecraft:smelting\",\"ingredient\":{\"item\":\"minecraft:stick\"},\"id\":\"coal_smelting\",\"name\":\"coal_smelting\"}");

    @Test
    void aNameAlreadyTakenGetsANumberedSuffixInEachExporter()
    {
        for (SupportedRecipeExporter type : SupportedRecipeExporter.values())
        {
            ModRecipeExporter exporter = ModRecipeExporter.create(type, dir.resolve("datapacks"), dir);
            // Saving the same recipe again returns the next free name, coal_smelting then _2 then
            // _3, and each stored recipe's id and name take that suffix.
            assertEquals("coal_smelting", exporter.save(RECIPE));
            assertEquals("coal_smelting_2", exporter.save(RECIPE));
            assertEquals("coal_smelting_3", exporter.save(RECIPE));
            assertEquals(List.of("coal_smelting", "coal_smelting_2", "coal_smelting_3"),
                    exporter.getAddedRecipes().stream().map(recipe -> recipe.get("id").getAsString()).toList());
            assertTrue(exporter.getAddedRecipes().stream().allMatch(recipe -> recipe.get("id").equals(recipe.get("name"))));
        }
    }

    @Test
    void theDatapackFormatAndRecipesFolderFollowTheGameVersion() throws IOException
    {
        // Under the default version the pack format is 48, the folder is recipe, and the written
        // file leaves out id and name.
        ModRecipeExporter.create(SupportedRecipeExporter.MINECRAFT_DATAPACK, dir, dir).save(RECIPE);
        assertEquals(48, json(Files.readString(dir.resolve("craftcreator/pack.mcmeta"))).getAsJsonObject("pack").get("pack_format").getAsInt());
        assertEquals(json("{\"type\":\"minecraft:smelting\",\"ingredient\":{\"item\":\"minecraft:stick\"}}"),
                json(Files.readString(dir.resolve("craftcreator/data/craftcreator/recipe/coal_smelting.json"))));

        // For one save the version is set to 1.20.4, and finally restores it; that save rewrites
        // the pack format to 26 and uses the recipes folder.
        SharedConstants.setVersion(() -> "1.20.4");
        try
        {
            ModRecipeExporter.create(SupportedRecipeExporter.MINECRAFT_DATAPACK, dir, dir).save(RECIPE);
        }
        finally
        {
            SharedConstants.setVersion(() -> "1.21.1");
        }
        assertEquals(26, json(Files.readString(dir.resolve("craftcreator/pack.mcmeta"))).getAsJsonObject("pack").get("pack_format").getAsInt());
        assertTrue(Files.exists(dir.resolve("craftcreator/data/craftcreator/recipes/coal_smelting.json")));
    }

    @Test
    void theKubeJsScriptIsReadBackAfterItWasWritten()
    {
        KubeJsRecipeExporter written = new KubeJsRecipeExporter(dir);
        written.save(RECIPE);
        JsonObject removal = json("{\"mod\":\"minecraft\",\"output\":\"minecraft:stick\"}");
        JsonObject replacement = json("{\"kind\":\"output\",\"filter\":{\"id\":\"minecraft:torch\"},\"from\":\"minecraft:torch\",\"to\":\"minecraft:stick\"}");
        assertTrue(written.addRemoval(removal));
        // A second add of the same removal returns false.
        assertFalse(written.addRemoval(removal));
        assertTrue(written.addReplacement(replacement));

        // A new exporter over the same directory reads back the script the earlier instance wrote.
        KubeJsRecipeExporter read = new KubeJsRecipeExporter(dir);
        assertEquals(written.getAddedRecipes(), read.getAddedRecipes());
        assertEquals(List.of(removal), read.getRemovals());
        assertEquals(List.of(replacement), read.getReplacements());

        // Each undo call returns true on finding its entry, and a fresh exporter then reads three
        // empty lists.
        assertTrue(read.deleteAdded("coal_smelting"));
        assertTrue(read.restore(removal));
        assertTrue(read.cancelReplacement(replacement));
        KubeJsRecipeExporter emptied = new KubeJsRecipeExporter(dir);
        assertEquals(List.of(), emptied.getAddedRecipes());
        assertEquals(List.of(), emptied.getRemovals());
        assertEquals(List.of(), emptied.getReplacements());
    }
}
