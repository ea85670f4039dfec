/*
 * Holds one recipe as plain values, with getters only: its identity, type, input and output
 * entries, and extra parameters.
 */
package fr.calbedex.craftcreator.recipe.model;

import fr.calbedex.craftcreator.recipe.utils.RecipeEntry;
import fr.calbedex.craftcreator.recipe.utils.RecipeInfos;
import fr.calbedex.craftcreator.utils.Identifier;

import java.util.ArrayList;
import java.util.List;

/**
 * A platform-independent recipe: its id, name, type, entries and parameters.
 */
public class Recipe
{
    /**
     * A placeholder recipe with an air type and no entries or parameters.
     */
    public static final Recipe EMPTY = new Recipe(Identifier.fromMod("empty"), "empty", Identifier.from("minecraft", "air"),
            List.of(), List.of(), RecipeInfos.create());

    private final Identifier id;
    private final String name;
    private final Identifier type;
    private final List<RecipeEntry> inputs;
    private final List<RecipeEntry> outputs;
    private final RecipeInfos infos;

    public Recipe(Identifier id, String name, Identifier type, List<RecipeEntry> inputs, List<RecipeEntry> outputs, RecipeInfos infos)
    {
        this.id = id;
        this.name = name;
        this.type = type;
        // The lists are stored as given, not copied, so later changes to them show through the
        // getters.
        this.inputs = inputs;
        this.outputs = outputs;
        this.infos = infos;
    }

    public Identifier getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public Identifier getType()
    {
        return type;
    }

    public List<RecipeEntry> getInputs()
    {
        return inputs;
    }

    public List<RecipeEntry> getOutputs()
    {
        return outputs;
    }

    /**
     * @return the inputs, then the outputs
     */
    public List<RecipeEntry> getEntries()
    {
        // Returns a new list on each call: adding to it leaves the recipe unchanged, while the
        // entry objects themselves are shared.
        List<RecipeEntry> entries = new ArrayList<>(inputs);
        entries.addAll(outputs);
        return entries;
    }

    public RecipeInfos getInfos()
    {
        return infos;
    }
}
