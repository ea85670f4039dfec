/* Stand-in for Minecraft 1.21.1, the host game: only what Craft Creator calls. */
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** A menu over slots. A click picks up, places, merges or swaps the carried stack, as the left button does. */
public abstract class AbstractContainerMenu
{
    public final NonNullList<Slot> slots = NonNullList.create();
    public final int containerId;
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId)
    {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType()
    {
        return menuType;
    }

    protected Slot addSlot(Slot slot)
    {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    public Slot getSlot(int index)
    {
        return slots.get(index);
    }

    public ItemStack getCarried()
    {
        return carried;
    }

    public void setCarried(ItemStack carried)
    {
        this.carried = carried;
    }

    public void clicked(int slotId, int button, ClickType clickType, Player player)
    {
        // Click type and player are ignored too, so a Shift-click never reaches quickMoveStack
        // here as QUICK_MOVE does in the game.
        Slot slot = slots.get(slotId);
        ItemStack inSlot = slot.getItem();
        if (carried.isEmpty())
        {
            carried = inSlot;
            slot.set(ItemStack.EMPTY);
        }
        else if (inSlot.isEmpty() && slot.mayPlace(carried))
        {
            slot.set(carried);
            carried = ItemStack.EMPTY;
        }
        else if (ItemStack.isSameItem(inSlot, carried))
        {
            // The game caps the merge at the stack size limit and leaves the rest carried; here
            // the whole carried count is added.
            inSlot.grow(carried.getCount());
            slot.set(inSlot);
            carried = ItemStack.EMPTY;
        }
        else if (slot.mayPlace(carried))
        {
            slot.set(carried);
            carried = inSlot;
        }
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);
}
