/* Stand-in for NeoForge 21.1, the host mod loader: only what Craft Creator calls. */
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;

/** Fired once for each registry, in the game's order: blocks, items, block entity types, menus... */
public class RegisterEvent extends Event
{
    private final Registry<?> registry;

    public RegisterEvent(Registry<?> registry)
    {
        this.registry = registry;
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey()
    {
        return registry.key();
    }

    @SuppressWarnings("unchecked")
    public <T> void register(ResourceKey<? extends Registry<T>> registryKey, ResourceLocation name, Supplier<T> valueSupplier)
    {
        if (registryKey == registry.key())
        {
            Registry.register((Registry<T>) registry, name, valueSupplier.get());
        }
    }
}
