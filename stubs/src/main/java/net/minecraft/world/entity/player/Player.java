/* Stand-in for Minecraft 1.21.1, the host game: only what Craft Creator calls. */
package net.minecraft.world.entity.player;

import java.util.OptionalInt;
import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;

public abstract class Player
{
    private final Level level;
    private final Inventory inventory = new Inventory(this);
    public AbstractContainerMenu containerMenu;

    protected Player(Level level)
    {
        this.level = level;
    }

    public Level level()
    {
        return level;
    }

    public Inventory getInventory()
    {
        return inventory;
    }

    /** Opens a menu, with extra data for the client's side of it; only the server opens menus. */
    public OptionalInt openMenu(MenuProvider menuProvider, Consumer<RegistryFriendlyByteBuf> extraDataWriter)
    {
        return OptionalInt.empty();
    }
}
