/* Stand-in for Minecraft 1.21.1, the host game: only what Craft Creator calls. */
package net.minecraft.world.inventory;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.IContainerFactory;

public class MenuType<T extends AbstractContainerMenu>
{
    private final IContainerFactory<T> factory;

    public MenuType(IContainerFactory<T> factory)
    {
        this.factory = factory;
    }

    /** Makes the client's side of a menu from the extra data the server wrote. */
    public T create(int windowId, Inventory playerInventory, RegistryFriendlyByteBuf extraData)
    {
        return factory.create(windowId, playerInventory, extraData);
    }
}
