/*
 * Saves each recipe as its own JSON file in the world's datapack folder for the mod, and lists,
 * reads back and deletes those files. The file name is the recipe's saved name, so names() gives
 * both the taken names that uniqueName checks and the ids that getAddedRecipes puts back into each
 * recipe. Every save also rewrites pack.mcmeta, so the pack format follows the running game
 * version.
 */
package fr.calbedex.craftcreator.recipe.exporter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fr.calbedex.craftcreator.CraftCreatorAPI;
import fr.calbedex.craftcreator.api.mod.SupportedVersion;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

/**
 * Saves recipes in the world's {@code craftcreator} datapack, one file per recipe.
 */
public class DatapackRecipeExporter extends ModRecipeExporter
{
    /**
     * Pretty printing writes each file indented over several lines.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final Path packDir;

    public DatapackRecipeExporter(Path datapacksDir)
    {
        this.packDir = datapacksDir.resolve(CraftCreatorAPI.MOD_ID);
    }

    /**
     * @return the recipes folder: {@code recipe} from 1.21 on, {@code recipes} before
     */
    private Path recipesDir()
    {
        // The folder is chosen on every call rather than stored, so each method reads and writes
        // the folder that matches the running version.
        String folder = SupportedVersion.isGreaterOrEquals(SupportedVersion.V1_21_1) ? "recipe" : "recipes";
        return packDir.resolve("data").resolve(CraftCreatorAPI.MOD_ID).resolve(folder);
    }

    private List<String> names()
    {
        // A missing folder means nothing is saved yet, so save keeps the plain name and
        // getAddedRecipes returns an empty list.
        if (!Files.isDirectory(recipesDir()))
        {
            return List.of();
        }

        try (Stream<Path> files = Files.list(recipesDir()))
        {
            // Names are the .json file names without their extension, sorted so the order does not
            // depend on the file system; stick.json and bone.json give [bone, stick].
            return files.map(file -> file.getFileName().toString())
                    .filter(name -> name.endsWith(".json"))
                    .map(name -> name.substring(0, name.length() - ".json".length()))
                    .sorted()
                    .toList();
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public String save(JsonObject recipe)
    {
        // With stick and stick_2 already on disk, a recipe named stick is saved as stick_3.
        String name = uniqueName(recipe.get("name").getAsString(), names());
        try
        {
            Files.createDirectories(recipesDir());
            JsonObject meta = new JsonObject();
            JsonObject pack = new JsonObject();
            // Rewritten on every save, so the format number follows the game version that saved
            // last.
            pack.addProperty("pack_format", CraftCreatorAPI.get().getPlatform().getMinecraftVersion().getDataPackFormat());
            pack.addProperty("description", "Recipes made with Craft Creator");
            meta.add("pack", pack);
            Files.writeString(packDir.resolve("pack.mcmeta"), GSON.toJson(meta));
            // The file leaves out id and name, which are rebuilt from the file name when the file
            // is read.
            Files.writeString(recipesDir().resolve(name + ".json"), GSON.toJson(withoutIdAndName(recipe)));
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
        return name;
    }

    @Override
    public List<JsonObject> getAddedRecipes()
    {
        return names().stream().map(name ->
        {
            try
            {
                return withIdAndName(JsonParser.parseString(Files.readString(recipesDir().resolve(name + ".json"))).getAsJsonObject(), name);
            }
            catch (IOException e)
            {
                throw new UncheckedIOException(e);
            }
        }).toList();
    }

    @Override
    public boolean deleteAdded(String name)
    {
        try
        {
            // Returns false when no file has that name; other I/O failures are rethrown unchecked.
            return Files.deleteIfExists(recipesDir().resolve(name + ".json"));
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }
}
