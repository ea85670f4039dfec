package fr.calbedex.craftcreator.recipe.slot;

/**
 * One slot of a {@link SlotRecipeType} screen.
 *
 * @param name   stable name of the slot (e.g. input_0, output_0)
 * @param output true for output slots
 * @param kind   what the slot holds
 * @param x      slot position inside the screen texture
 * @param y      slot position inside the screen texture
 */
public record SlotSpec(String name, boolean output, Kind kind, int x, int y)
{
    public enum Kind
    {
        ITEM, BLOCK, FLUID
    }

    public static SlotSpec input(String name, int x, int y)
    {
        return new SlotSpec(name, false, Kind.ITEM, x, y);
    }

    public static SlotSpec output(String name, int x, int y)
    {
        return new SlotSpec(name, true, Kind.ITEM, x, y);
    }

    /**
     * Returns a copy with only the kind changed, e.g. input("fluid_0", x, y).as(Kind.FLUID); the
     * factories always create ITEM slots.
     */
    public SlotSpec as(Kind kind)
    {
        return new SlotSpec(name, output, kind, x, y);
    }
}
