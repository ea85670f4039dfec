/* Stand-in for Mojang's DataFixerUpper, shipped with the host game: only what Craft Creator calls. */
package com.mojang.serialization;

public interface Codec<A>
{
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);
}
