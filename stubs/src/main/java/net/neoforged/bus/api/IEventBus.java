/* Stand-in for NeoForge 21.1, the host mod loader: only what Craft Creator calls. */
package net.neoforged.bus.api;

import java.util.function.Consumer;

public interface IEventBus
{
    <T extends Event> void addListener(Class<T> eventType, Consumer<T> listener);

    <T extends Event> T post(T event);
}
