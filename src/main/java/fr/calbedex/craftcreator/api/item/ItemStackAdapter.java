/*
 * Converts item stacks both ways between the core type and a platform type T.
 */
package fr.calbedex.craftcreator.api.item;

import fr.calbedex.craftcreator.utils.Identifier;

public interface ItemStackAdapter<T>
{
    T toPlatform(CoreItemStack stack);

    CoreItemStack fromPlatform(T stack);

    /**
     * Returns null unless an implementation overrides it.
     */
    default Identifier getContainedFluid(CoreItemStack stack)
    {
        return null;
    }
}
