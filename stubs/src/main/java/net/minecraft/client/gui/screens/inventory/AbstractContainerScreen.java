/* Stand-in for Minecraft 1.21.1, the host game: only what Craft Creator calls. */
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;

/** A screen over a menu: its background, then the slots' items; a click on a slot clicks it in the menu. */
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen
{
    protected final T menu;
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int leftPos;
    protected int topPos;
    protected Slot hoveredSlot;

    protected AbstractContainerScreen(T menu, Inventory playerInventory, Component title)
    {
        super(title);
        this.menu = menu;
    }

    public T getMenu()
    {
        return menu;
    }

    @Override
    protected void init()
    {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    protected abstract void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick)
    {
        renderBg(graphics, partialTick, mouseX, mouseY);
        hoveredSlot = findSlot(mouseX, mouseY);
        for (Slot slot : menu.slots)
        {
            graphics.renderItem(slot.getItem(), leftPos + slot.x, topPos + slot.y);
            graphics.renderItemDecorations(font, slot.getItem(), leftPos + slot.x, topPos + slot.y);
        }
        graphics.pose().pushPose();
        graphics.pose().translate(leftPos, topPos, 0);
        renderLabels(graphics, mouseX, mouseY);
        graphics.pose().popPose();
        // The game also draws the carried stack's count and the hovered slot's highlight and
        // tooltip; this stub draws only the carried item.
        graphics.renderItem(menu.getCarried(), mouseX - 8, mouseY - 8);
    }

    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY)
    {
        graphics.drawString(font, title.getString(), 8, 6, 0xFF404040, false);
    }

    private Slot findSlot(double mouseX, double mouseY)
    {
        for (Slot slot : menu.slots)
        {
            if (mouseX >= leftPos + slot.x - 1 && mouseX < leftPos + slot.x + 17 && mouseY >= topPos + slot.y - 1 && mouseY < topPos + slot.y + 17)
            {
                return slot;
            }
        }
        return null;
    }

    public Slot getSlotUnderMouse()
    {
        return hoveredSlot;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button)
    {
        Slot slot = findSlot(mouseX, mouseY);
        if (slot == null)
        {
            return false;
        }
        // The game uses QUICK_MOVE when Shift is held and spreads stacks while dragging; this stub
        // sends every slot click as PICKUP.
        slotClicked(slot, slot.index, button, ClickType.PICKUP);
        return true;
    }

    protected void slotClicked(Slot slot, int slotId, int mouseButton, ClickType type)
    {
        menu.clicked(slotId, mouseButton, type, minecraft.player);
    }
}
