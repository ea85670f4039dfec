/*
 * An immutable item id and count, with one rule for when a stack counts as empty.
 */
package fr.calbedex.craftcreator.api.item;

import fr.calbedex.craftcreator.utils.Identifier;

/**
 * A platform-independent stack of items.
 */
public class CoreItemStack
{
    private static final Identifier AIR = Identifier.from("minecraft", "air");

    private final Identifier itemId;
    private final int count;

    public CoreItemStack(Identifier itemId, int count)
    {
        this.itemId = itemId;
        this.count = count;
    }

    public Identifier getItemId()
    {
        return itemId;
    }

    public int getCount()
    {
        return count;
    }

    /**
     * @return true when the stack holds no item
     */
    public boolean isEmpty()
    {
        // Any one of three cases makes a stack empty: no id, a count of zero or less, or the air
        // id, so (minecraft:air, 5) is empty.
        return itemId == null || count <= 0 || AIR.equals(itemId);
    }
}
