/*
 * Describes one recipe entry. Static factories set its id, its count and whether it is a tag or a
 * fluid, and these stay fixed; its side, slot and alternatives start at defaults and are changed
 * through setters. RecipeFilters checks isTag, the id and the alternatives when it matches an item
 * or a #tag against entries.
 */
package fr.calbedex.craftcreator.recipe.utils;

import fr.calbedex.craftcreator.utils.Identifier;

import java.util.List;

/**
 * One ingredient or result of a recipe: an item, an item tag, a block or a fluid, with its count and slot.
 */
public class RecipeEntry
{
    /**
     * Air with a count of 0, with the tag and fluid flags false, as for an item.
     */
    public static final RecipeEntry EMPTY = new RecipeEntry(Identifier.from("minecraft", "air"), 0, false, false);

    public enum EntryType
    {
        INPUT, OUTPUT
    }

    private final Identifier id;
    private final int count;
    private final boolean tag;
    private final boolean fluid;
    /**
     * Every entry starts as an input until setType marks it as an output.
     */
    private EntryType type = EntryType.INPUT;
    /**
     * Stays -1 until setSlot assigns a slot.
     */
    private int slot = -1;
    /**
     * Empty by default, so a filter matches this entry by its own id only.
     */
    private List<Identifier> alternatives = List.of();

    private RecipeEntry(Identifier id, int count, boolean tag, boolean fluid)
    {
        this.id = id;
        this.count = count;
        this.tag = tag;
        this.fluid = fluid;
    }

    public static RecipeEntry item(Identifier id, int count)
    {
        return new RecipeEntry(id, count, false, false);
    }

    public static RecipeEntry itemTag(Identifier id, int count)
    {
        return new RecipeEntry(id, count, true, false);
    }

    public static RecipeEntry block(Identifier id, int count)
    {
        return new RecipeEntry(id, count, false, false);
    }

    public static RecipeEntry fluid(Identifier id, int count)
    {
        return new RecipeEntry(id, count, false, true);
    }

    public Identifier getId()
    {
        return id;
    }

    public int getCount()
    {
        return count;
    }

    public boolean isTag()
    {
        return tag;
    }

    public boolean isFluid()
    {
        return fluid;
    }

    public EntryType getType()
    {
        return type;
    }

    public void setType(EntryType type)
    {
        this.type = type;
    }

    public int getSlot()
    {
        return slot;
    }

    public void setSlot(int slot)
    {
        this.slot = slot;
    }

    /**
     * @return the other items this entry accepts (empty when it accepts its item or tag alone)
     */
    public List<Identifier> getAlternatives()
    {
        return alternatives;
    }

    public void setAlternatives(List<Identifier> alternatives)
    {
        this.alternatives = alternatives;
    }
}
