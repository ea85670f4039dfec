/* Stand-in for Minecraft 1.21.1, the host game: only what Craft Creator calls. */
package net.minecraft.server;

import java.nio.file.Path;

import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/** The integrated server of single player: its folder holds the game's files and the world. */
public class MinecraftServer
{
    private final Path serverDirectory;
    private final PlayerList playerList = new PlayerList();

    public MinecraftServer(Path serverDirectory)
    {
        this.serverDirectory = serverDirectory;
        ServerLifecycleHooks.setCurrentServer(this);
    }

    public Path getServerDirectory()
    {
        return serverDirectory;
    }

    public Path getWorldPath(LevelResource resource)
    {
        return serverDirectory.resolve("saves").resolve("world").resolve(resource.getId());
    }

    public PlayerList getPlayerList()
    {
        return playerList;
    }
}
