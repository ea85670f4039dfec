/* Stand-in for NeoForge 21.1, the host mod loader: only what Craft Creator calls. */
package net.neoforged.neoforge.server;

import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleHooks
{
    private static MinecraftServer currentServer;

    private ServerLifecycleHooks()
    {
    }

    public static MinecraftServer getCurrentServer()
    {
        return currentServer;
    }

    /** Set by the server when it starts (stand-in only). */
    public static void setCurrentServer(MinecraftServer server)
    {
        currentServer = server;
    }
}
