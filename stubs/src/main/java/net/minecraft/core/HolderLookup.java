/* Stand-in for Minecraft 1.21.1, the host game: only what Craft Creator calls. */
package net.minecraft.core;

public interface HolderLookup
{
    interface Provider
    {
    }
}
