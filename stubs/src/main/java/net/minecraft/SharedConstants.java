/* Stand-in for Minecraft 1.21.1, the host game: only what Craft Creator calls. */
package net.minecraft;

public final class SharedConstants
{
    private static WorldVersion currentVersion = () -> "1.21.1";

    private SharedConstants()
    {
    }

    public static WorldVersion getCurrentVersion()
    {
        return currentVersion;
    }

    public static void setVersion(WorldVersion version)
    {
        currentVersion = version;
    }
}
