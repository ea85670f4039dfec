/* Stand-in for Minecraft 1.21.1, the host game: only what Craft Creator calls. */
package net.minecraft.resources;

import net.minecraft.core.Registry;

public final class ResourceKey<T>
{
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation location)
    {
        this.location = location;
    }

    public static <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation location)
    {
        // A new key each call, equal only to itself; the game interns keys by location.
        return new ResourceKey<>(location);
    }

    public ResourceLocation location()
    {
        return location;
    }
}
