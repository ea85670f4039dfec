/* Stand-in for Minecraft 1.21.1, the host game: only what Craft Creator calls. */
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;

public class Minecraft
{
    private static final Minecraft INSTANCE = new Minecraft();

    public ClientLevel level;

    public static Minecraft getInstance()
    {
        return INSTANCE;
    }
}
