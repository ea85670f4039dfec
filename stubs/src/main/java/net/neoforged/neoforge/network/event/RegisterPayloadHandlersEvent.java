/* Stand-in for NeoForge 21.1, the host mod loader: only what Craft Creator calls. */
package net.neoforged.neoforge.network.event;

import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class RegisterPayloadHandlersEvent extends Event
{
    /**
     * The version is ignored here; NeoForge uses it to match client and server.
     */
    public PayloadRegistrar registrar(String version)
    {
        return new PayloadRegistrar();
    }
}
