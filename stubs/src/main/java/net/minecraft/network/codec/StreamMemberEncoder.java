/* Stand-in for Minecraft 1.21.1, the host game: only what Craft Creator calls. */
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamMemberEncoder<O, T>
{
    void encode(T value, O buffer);
}
