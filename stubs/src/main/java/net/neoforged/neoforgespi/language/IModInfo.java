/* Stand-in for NeoForge 21.1, the host mod loader: only what Craft Creator calls. */
package net.neoforged.neoforgespi.language;

public interface IModInfo
{
    String getModId();
}
