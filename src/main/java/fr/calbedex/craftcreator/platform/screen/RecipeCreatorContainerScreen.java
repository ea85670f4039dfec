/*
 * Client screen for a recipe creator's menu. On construction it builds a container model from the
 * creator, gives it the block's position and takes its screen definition, whose background texture
 * size becomes the screen size. Drawing is layered: the definition's content goes under the slots,
 * then come the vanilla slots and items, then the definition's elements and foreground on top.
 * Input goes to the definition first and falls back to vanilla container handling. Data is fetched
 * once on the first init, and when the screen is removed the definition sends its updates.
 */
package fr.calbedex.craftcreator.platform.screen;

import fr.calbedex.craftcreator.api.render.RenderContext;
import fr.calbedex.craftcreator.api.ui.container.CoreContainerModel;
import fr.calbedex.craftcreator.api.ui.container.SlotDescriptor;
import fr.calbedex.craftcreator.api.ui.screen.RecipeCreatorContainerScreenDefinition;
import fr.calbedex.craftcreator.api.blockentity.CoreBlockPos;
import fr.calbedex.craftcreator.platform.adapters.ForgeItemStackAdapter;
import fr.calbedex.craftcreator.platform.menu.RecipeCreatorMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * The container screen of a recipe creator, hosting its {@link RecipeCreatorContainerScreenDefinition}: the
 * definition draws under and over the slots and gets the input first; Ctrl + click with an item on an input slot
 * makes the slot use the item's tags.
 */
public class RecipeCreatorContainerScreen extends AbstractContainerScreen<RecipeCreatorMenu>
{
    /**
     * The screen's own adapter instance, used only to convert slot items for tag use.
     */
    private static final ForgeItemStackAdapter ITEMS = new ForgeItemStackAdapter();

    private final RecipeCreatorContainerScreenDefinition<?> definition;
    /**
     * Limits fetchData to the first init, because init runs again on resize.
     */
    private boolean fetched;

    public RecipeCreatorContainerScreen(RecipeCreatorMenu menu, Inventory playerInventory, Component title)
    {
        super(menu, playerInventory, title);
        BlockPos pos = menu.getBlockEntity().getBlockPos();
        // A model is made for this screen and tied to this block's position before its definition
        // is taken.
        CoreContainerModel model = menu.getBlockEntity().getCreator().newContainerModel();
        model.setBlockEntityPos(new CoreBlockPos(pos.getX(), pos.getY(), pos.getZ()));
        // The cast expects the creator's model to give a container screen definition; any other
        // kind throws ClassCastException here.
        this.definition = (RecipeCreatorContainerScreenDefinition<?>) model.getScreenDefinition();
        // imageWidth and imageHeight are what super.init uses to center the GUI by setting leftPos
        // and topPos.
        this.imageWidth = definition.getBackgroundTextureSize().getWidth();
        this.imageHeight = definition.getBackgroundTextureSize().getHeight();
    }

    public RecipeCreatorContainerScreenDefinition<?> getDefinition()
    {
        return definition;
    }

    @Override
    protected void init()
    {
        // super.init runs first and computes leftPos and topPos from the image size, then the
        // definition lays out for the window size.
        super.init();
        definition.init(width, height);
        if (!fetched)
        {
            fetched = true;
            definition.fetchData();
        }
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY)
    {
        // super.render calls renderBg before drawing the slots, so the definition's content lies
        // under the slots and items.
        definition.renderContent(new RenderContext(graphics), mouseX, mouseY);
    }

    /**
     * The definition draws the title itself.
     */
    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY)
    {
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick)
    {
        // super.render draws the background, the slots and the carried item. The elements and the
        // foreground are then drawn over all of them.
        super.render(graphics, mouseX, mouseY, partialTick);
        RenderContext ctx = new RenderContext(graphics);
        definition.renderElements(ctx, mouseX, mouseY, partialTick);
        definition.renderForeground(ctx, mouseX, mouseY);
    }

    @Override
    protected void slotClicked(Slot slot, int slotId, int mouseButton, ClickType type)
    {
        ItemStack carried = menu.getCarried();
        // A slot is an input slot only if it belongs to the block entity's container and its
        // container index matches a RECIPE_CREATOR_INPUT descriptor. Output slots and player slots
        // never qualify.
        boolean inputSlot = slot != null && slot.container == menu.getBlockEntity() && definition.getParentContainerModel().getLayout().getSlots().stream()
                .anyMatch(descriptor -> descriptor.getType() == SlotDescriptor.SlotType.RECIPE_CREATOR_INPUT && descriptor.getIndex() == slot.getContainerSlot());

        // This Ctrl-click applies only with a carried item. If the slot holds a different item, a
        // normal click runs first and changes the slot's contents; with the same item, the slot is
        // left untouched. Either way, vanilla click handling is skipped afterwards.
        if (hasControlDown() && inputSlot && !carried.isEmpty())
        {
            if (!ItemStack.isSameItem(slot.getItem(), carried))
            {
                super.slotClicked(slot, slotId, mouseButton, type);
            }
            // The item is read after any normal click, so the tags come from whatever the slot
            // holds at this point.
            definition.useTagsOf(slot.getContainerSlot(), ITEMS.fromPlatform(slot.getItem()));
            return;
        }

        super.slotClicked(slot, slotId, mouseButton, type);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button)
    {
        // The definition gets the click first; only if it does not take the click does vanilla
        // slot handling run.
        return definition.mouseClicked((int) mouseX, (int) mouseY, button) || super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button)
    {
        return definition.mouseReleased((int) mouseX, (int) mouseY, button) || super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY)
    {
        return definition.mouseDragged((int) mouseX, (int) mouseY, button) || super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY)
    {
        return definition.mouseScrolled(mouseX, mouseY, scrollY) || super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers)
    {
        return definition.keyPressed(keyCode, scanCode, modifiers) || super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers)
    {
        // Typed characters go only to the definition, never to the vanilla container screen.
        return definition.charTyped(codePoint, modifiers);
    }

    /**
     * Closing the screen keeps the settings typed in it on the block.
     */
    @Override
    public void removed()
    {
        definition.sendUpdates();
    }
}
