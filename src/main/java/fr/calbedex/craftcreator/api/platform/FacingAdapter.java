package fr.calbedex.craftcreator.api.platform;

import fr.calbedex.craftcreator.api.init.shapes.CoreFacing;

/**
 * Converts the platform's facing type from and to {@link CoreFacing}.
 *
 * @param <T> The platform's facing type
 */
public interface FacingAdapter<T>
{
    CoreFacing toCore(T platformFacing);

    T fromCore(CoreFacing coreFacing);
}
