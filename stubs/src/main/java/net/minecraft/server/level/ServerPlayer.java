/* Stand-in for Minecraft 1.21.1, the host game: only what Craft Creator calls. */
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

/** The server's side of the single player, whose client is the game's local player. */
public class ServerPlayer extends Player
{
    public final MinecraftServer server;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level)
    {
        super(level);
        this.server = server;
        server.getPlayerList().getPlayers().add(this);
    }

    public ServerLevel serverLevel()
    {
        return (ServerLevel) level();
    }

    /** Opens the server's menu, then the client's side of it with the extra data, and its screen. */
    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public OptionalInt openMenu(MenuProvider menuProvider, Consumer<RegistryFriendlyByteBuf> extraDataWriter)
    {
        int id = ++containerCounter;
        containerMenu = menuProvider.createMenu(id, getInventory(), this);
        RegistryFriendlyByteBuf extraData = new RegistryFriendlyByteBuf();
        extraDataWriter.accept(extraData);

        LocalPlayer client = Minecraft.getInstance().player;
        AbstractContainerMenu clientMenu = ((MenuType) containerMenu.getType()).create(id, client.getInventory(), extraData);
        client.containerMenu = clientMenu;
        Minecraft.getInstance().setScreen(MenuScreens.create(clientMenu, client.getInventory(), menuProvider.getDisplayName()));
        return OptionalInt.of(id);
    }
}
