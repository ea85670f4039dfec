package fr.calbedex.craftcreator.platform.menu;

import fr.calbedex.craftcreator.api.ui.container.SlotDescriptor;
import fr.calbedex.craftcreator.platform.CraftCreatorMod;
import fr.calbedex.craftcreator.platform.block.RecipeCreatorBlockEntity;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * The menu of a recipe creator: one slot per slot of its container layout, over the block entity's inventory or the
 * player's.
 */
public class RecipeCreatorMenu extends AbstractContainerMenu
{
    private final RecipeCreatorBlockEntity blockEntity;

    /**
     * The client's side, for the block at the position the server wrote.
     */
    public RecipeCreatorMenu(int containerId, Inventory inventory, RegistryFriendlyByteBuf data)
    {
        this(containerId, inventory, (RecipeCreatorBlockEntity) inventory.player.level().getBlockEntity(data.readBlockPos()));
    }

    public RecipeCreatorMenu(int containerId, Inventory inventory, RecipeCreatorBlockEntity blockEntity)
    {
        super(CraftCreatorMod.MENU.get(), containerId);
        this.blockEntity = blockEntity;
        for (SlotDescriptor slot : blockEntity.getCreator().getContainerModel().getLayout().getSlots())
        {
            addSlot(new Slot(slot.getType() == SlotDescriptor.SlotType.PLAYER_INVENTORY ? inventory : blockEntity, slot.getIndex(), slot.getX(), slot.getY()));
        }
    }

    public RecipeCreatorBlockEntity getBlockEntity()
    {
        return blockEntity;
    }

    /**
     * Shift-click moves nothing: the creator's slots only hold what the player puts in them.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index)
    {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player)
    {
        return blockEntity.stillValid(player);
    }
}
