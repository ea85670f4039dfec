/* Stand-in for NeoForge 21.1, the host mod loader: only what Craft Creator calls. */
package net.neoforged.bus.api;

public abstract class Event
{
}
