/* Stand-in for Minecraft 1.21.1, the host game: only what Craft Creator calls. */
package net.minecraft.world.entity.player;

import java.util.OptionalInt;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;

public abstract class Player
{
    private final Level level;
    private final Inventory inventory = new Inventory(this);
    public AbstractContainerMenu containerMenu;
    private double x;
    private double y;
    private double z;

    protected Player(Level level)
    {
        this.level = level;
    }

    public Level level()
    {
        return level;
    }

    /** Moves the player's feet to this point; its eyes stand 1.62 above them. */
    public void setPos(double x, double y, double z)
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Whether the block lies within the player's reach of 4.5 blocks, plus the margin, from its eyes. */
    public boolean canInteractWithBlock(BlockPos pos, double distance)
    {
        // Eye height 1.62 and reach 4.5 are fixed; the game takes them from pose and attribute.
        double dx = Math.max(0, Math.max(pos.getX() - x, x - pos.getX() - 1));
        double dy = Math.max(0, Math.max(pos.getY() - y - 1.62, y + 1.62 - pos.getY() - 1));
        double dz = Math.max(0, Math.max(pos.getZ() - z, z - pos.getZ() - 1));
        double reach = 4.5 + distance;
        return dx * dx + dy * dy + dz * dz < reach * reach;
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
