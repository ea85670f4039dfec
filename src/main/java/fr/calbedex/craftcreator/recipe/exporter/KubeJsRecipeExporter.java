/*
 * Keeps three in-memory collections, loaded from the KubeJS server script when the exporter is
 * built and written back whole after each change: added recipes by name, removal filters and
 * replacements. read() recognizes one statement per line with three regular expressions, and
 * write() emits lines in exactly those shapes, so what it writes reads back the same. State
 * changes only through save, deleteAdded and the add, restore and cancel methods, which rewrite
 * the file.
 */
package fr.calbedex.craftcreator.recipe.exporter;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Saves recipes, removals and replacements in the KubeJS server script {@code kubejs/server_scripts/craftcreator.js},
 * one statement a line in a single {@code ServerEvents.recipes} handler, and reads them back from it.
 */
public class KubeJsRecipeExporter extends ModRecipeExporter
{
    /**
     * The recipe JSON must fit on one line, as JsonObject.toString writes it; group 1 is that JSON
     * and group 2 is the name after the craftcreator namespace.
     */
    private static final Pattern ADDED = Pattern.compile("^\\s*event\\.custom\\((\\{.*})\\)\\.id\\('craftcreator:([^']+)'\\)$");
    private static final Pattern REMOVAL = Pattern.compile("^\\s*event\\.remove\\((\\{.*})\\)$");
    /**
     * Group 1 is Input or Output, group 2 is the filter JSON, and groups 3 and 4 are the from and
     * to values as quoted JSON strings.
     */
    private static final Pattern REPLACEMENT = Pattern.compile("^\\s*event\\.replace(Input|Output)\\((\\{.*}), (\".*\"), (\".*\")\\)$");

    private final Path script;
    /**
     * Insertion-ordered, so recipes are written back in the order they were read or saved.
     */
    private final Map<String, JsonObject> recipes = new LinkedHashMap<>();
    private final List<JsonObject> removals = new ArrayList<>();
    private final List<JsonObject> replacements = new ArrayList<>();

    public KubeJsRecipeExporter(Path gameDir)
    {
        this.script = gameDir.resolve("kubejs").resolve("server_scripts").resolve("craftcreator.js");
        read();
    }

    private void read()
    {
        // With no script yet, all three collections stay empty.
        if (!Files.exists(script))
        {
            return;
        }

        try
        {
            // Lines that match none of the patterns are skipped, such as the header comment and
            // the handler's opening and closing lines. write() rebuilds those lines and leaves out
            // any other text.
            for (String line : Files.readAllLines(script))
            {
                Matcher added = ADDED.matcher(line);
                Matcher removal = REMOVAL.matcher(line);
                Matcher replacement = REPLACEMENT.matcher(line);
                // The patterns are tried in this order, so a line goes into at most one
                // collection; a repeated name overwrites the earlier recipe.
                if (added.matches())
                {
                    recipes.put(added.group(2), JsonParser.parseString(added.group(1)).getAsJsonObject());
                }
                else if (removal.matches())
                {
                    removals.add(JsonParser.parseString(removal.group(1)).getAsJsonObject());
                }
                else if (replacement.matches())
                {
                    JsonObject json = new JsonObject();
                    // replaceInput becomes kind input and replaceOutput becomes kind output, the
                    // values that write() and RecipeFilters.affects check.
                    json.addProperty("kind", replacement.group(1).toLowerCase());
                    json.add("filter", JsonParser.parseString(replacement.group(2)));
                    // Parsing the quoted text keeps from and to as JSON strings, so write() prints
                    // them with their quotes again.
                    json.add("from", JsonParser.parseString(replacement.group(3)));
                    json.add("to", JsonParser.parseString(replacement.group(4)));
                    replacements.add(json);
                }
            }
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    private void write()
    {
        StringBuilder js = new StringBuilder("// Written by Craft Creator: recipes added, removed and replaced\n");
        js.append("ServerEvents.recipes(event => {\n");
        // Each JSON object prints compactly on one line, which is what ADDED and REMOVAL expect on
        // the next read.
        recipes.forEach((name, recipe) -> js.append("  event.custom(").append(recipe).append(").id('craftcreator:").append(name).append("')\n"));
        removals.forEach(filter -> js.append("  event.remove(").append(filter).append(")\n"));
        // Any kind other than input is written as replaceOutput.
        replacements.forEach(replacement -> js.append("  event.replace").append(replacement.get("kind").getAsString().equals("input") ? "Input" : "Output")
                .append("(").append(replacement.get("filter")).append(", ").append(replacement.get("from"))
                .append(", ").append(replacement.get("to")).append(")\n"));
        js.append("})\n");
        try
        {
            Files.createDirectories(script.getParent());
            Files.writeString(script, js);
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public String save(JsonObject recipe)
    {
        // Names are unique only among this script's recipes; a clash gets a numbered suffix, for
        // example ore then ore_2.
        String name = uniqueName(recipe.get("name").getAsString(), recipes.keySet());
        recipes.put(name, withoutIdAndName(recipe));
        write();
        return name;
    }

    @Override
    public List<JsonObject> getAddedRecipes()
    {
        return recipes.entrySet().stream().map(e -> withIdAndName(e.getValue(), e.getKey())).toList();
    }

    @Override
    public boolean deleteAdded(String name)
    {
        boolean deleted = recipes.remove(name) != null;
        // The script is rewritten even when no recipe had that name.
        write();
        return deleted;
    }

    /**
     * @return the filters of the recipes removed
     */
    public List<JsonObject> getRemovals()
    {
        // Returns a copy, so callers can change the stored list only through the methods that
        // rewrite the script.
        return List.copyOf(removals);
    }

    /**
     * @return the replacements: {@code kind} (input or output), {@code filter}, {@code from} and {@code to}
     */
    public List<JsonObject> getReplacements()
    {
        return List.copyOf(replacements);
    }

    /**
     * @return false when the filter was already removed
     */
    public boolean addRemoval(JsonObject filter)
    {
        // Gson compares JsonObjects member by member, so a filter with the same keys and values
        // counts as already removed, and nothing is written.
        if (removals.contains(filter))
        {
            return false;
        }
        removals.add(filter);
        write();
        return true;
    }

    public boolean restore(JsonObject filter)
    {
        // Removes the first equal filter and rewrites the script either way.
        boolean restored = removals.remove(filter);
        write();
        return restored;
    }

    public boolean addReplacement(JsonObject replacement)
    {
        if (replacements.contains(replacement))
        {
            return false;
        }
        replacements.add(replacement);
        write();
        return true;
    }

    public boolean cancelReplacement(JsonObject replacement)
    {
        boolean cancelled = replacements.remove(replacement);
        write();
        return cancelled;
    }
}
