/* Stand-in for NeoForge 21.1, the host mod loader: only what Craft Creator calls. */
package net.neoforged.bus.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class BusBuilder
{
    public static BusBuilder builder()
    {
        return new BusBuilder();
    }

    /** A bus calling, for each posted event, the listeners of its class or a parent class, in the order they were added. */
    public IEventBus build()
    {
        return new IEventBus()
        {
            private final List<Object[]> listeners = new ArrayList<>();

            @Override
            public <T extends Event> void addListener(Class<T> eventType, Consumer<T> listener)
            {
                listeners.add(new Object[]{ eventType, listener });
            }

            @Override
            @SuppressWarnings("unchecked")
            public <T extends Event> T post(T event)
            {
                // Only adding order counts here; NeoForge also orders listeners by priority.
                for (Object[] listener : List.copyOf(listeners))
                {
                    if (((Class<?>) listener[0]).isInstance(event))
                    {
                        ((Consumer<T>) listener[1]).accept(event);
                    }
                }

                return event;
            }
        };
    }
}
