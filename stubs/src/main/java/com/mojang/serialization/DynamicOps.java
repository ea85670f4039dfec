/* Stand-in for Mojang's DataFixerUpper, shipped with the host game: only what Craft Creator calls. */
package com.mojang.serialization;

/**
 * Declares none of DataFixerUpper's operations.
 */
public interface DynamicOps<T>
{
}
