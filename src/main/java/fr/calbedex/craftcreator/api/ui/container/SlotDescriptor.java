package fr.calbedex.craftcreator.api.ui.container;

/**
 * A slot of a container screen: the index of its stack in its inventory, and its position on the screen's texture.
 */
public class SlotDescriptor
{
    /**
     * Whose stack the slot shows.
     */
    public enum SlotType
    {
        RECIPE_CREATOR_INPUT, RECIPE_CREATOR_OUTPUT, PLAYER_INVENTORY
    }

    private final int index;
    private final int x;
    private final int y;
    private final SlotType type;

    public SlotDescriptor(int index, int x, int y, SlotType type)
    {
        this.index = index;
        this.x = x;
        this.y = y;
        this.type = type;
    }

    /**
     * @return the index in the recipe creator's inventory, or in the player's inventory
     */
    public int getIndex()
    {
        return index;
    }

    public int getX()
    {
        return x;
    }

    public int getY()
    {
        return y;
    }

    public SlotType getType()
    {
        return type;
    }
}
