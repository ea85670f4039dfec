/* Stand-in for Minecraft 1.21.1, the host game: only what Craft Creator calls. */
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamDecoder<I, T>
{
    T decode(I buffer);
}
