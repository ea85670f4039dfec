/* Stand-in for NeoForge 21.1, the host mod loader: only what Craft Creator calls. */
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Supplier<T>
{
    private final ResourceLocation id;
    private T value;

    DeferredHolder(ResourceLocation id)
    {
        this.id = id;
    }

    /**
     * Set only by DeferredRegister here; NeoForge reads the registry instead.
     */
    void bind(T value)
    {
        this.value = value;
    }

    public ResourceLocation getId()
    {
        return id;
    }

    @Override
    public T get()
    {
        if (value == null)
        {
            throw new IllegalStateException("Registry entry not present: " + id);
        }
        return value;
    }
}
