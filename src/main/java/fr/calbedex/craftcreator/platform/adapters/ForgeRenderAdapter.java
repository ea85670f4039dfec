/*
 * Carries out the core code's drawing calls on the client. Each call takes the GuiGraphics held by
 * the render context and draws with it, using the game's font, window and item renderer. Layer and
 * scale calls each push a pose that the matching pop or end call on the same context must remove,
 * and each scissor enable needs a disable. Items are converted through the shared item stack
 * adapter before drawing, as are the hovered slot's item and item names.
 */
package fr.calbedex.craftcreator.platform.adapters;

import fr.calbedex.craftcreator.api.item.CoreItemStack;
import fr.calbedex.craftcreator.api.platform.RenderAdapter;
import fr.calbedex.craftcreator.api.render.RenderContext;
import fr.calbedex.craftcreator.utils.Identifier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Draws through Minecraft's {@link GuiGraphics}, the handle of each {@link RenderContext}.
 */
public class ForgeRenderAdapter implements RenderAdapter
{
    private final ForgeItemStackAdapter itemStackAdapter;

    public ForgeRenderAdapter(ForgeItemStackAdapter itemStackAdapter)
    {
        this.itemStackAdapter = itemStackAdapter;
    }

    private static Font font()
    {
        return Minecraft.getInstance().font;
    }

    @Override
    public int getTextWidth(String text)
    {
        return font().width(text);
    }

    @Override
    public int getFontHeight()
    {
        return font().lineHeight;
    }

    @Override
    public int getScreenWidth()
    {
        return Minecraft.getInstance().getWindow().getGuiScaledWidth();
    }

    @Override
    public int getScreenHeight()
    {
        return Minecraft.getInstance().getWindow().getGuiScaledHeight();
    }

    @Override
    public void drawRect(RenderContext ctx, int x, int y, int width, int height, int color)
    {
        // fill takes corner bounds, so width and height are added to x and y: a 10 by 4 rect at
        // (2,3) fills from (2,3) to (12,7).
        ctx.<GuiGraphics>getHandle().fill(x, y, x + width, y + height, color);
    }

    @Override
    public void drawText(RenderContext ctx, String text, int x, int y, int color)
    {
        // This overload always draws with a shadow; the other overload lets the caller choose.
        drawText(ctx, text, true, x, y, color);
    }

    @Override
    public void drawText(RenderContext ctx, String text, boolean shadow, int x, int y, int color)
    {
        ctx.<GuiGraphics>getHandle().drawString(font(), text, x, y, color, shadow);
    }

    @Override
    public void drawItem(RenderContext ctx, CoreItemStack stack, int x, int y, float scale)
    {
        GuiGraphics graphics = ctx.getHandle();
        ItemStack itemStack = itemStackAdapter.toPlatform(stack);
        // The pose is pushed so the translate and scale apply only to this item. Drawing at 0,0
        // then lands at x,y, and a scale of 0.5 halves the 16-pixel item to 8 while keeping its
        // top-left corner. The decorations include the count text.
        graphics.pose().pushPose();
        graphics.pose().translate(x, y, 0);
        graphics.pose().scale(scale, scale, 1);
        graphics.renderItem(itemStack, 0, 0);
        graphics.renderItemDecorations(font(), itemStack, 0, 0);
        graphics.pose().popPose();
    }

    @Override
    public void drawTexture(RenderContext ctx, Identifier texture, int x, int y, int width, int height, int textureWidth, int textureHeight,
                            int u, int v, int regionWidth, int regionHeight)
    {
        // Parameters are reordered for blit: screen position and size first, then u, v and the
        // region size in the texture, then the texture's full size. The region is stretched to the
        // given width and height.
        ctx.<GuiGraphics>getHandle().blit(ForgeItemStackAdapter.toPlatform(texture), x, y, width, height, u, v, regionWidth, regionHeight,
                textureWidth, textureHeight);
    }

    @Override
    public void enableScissor(RenderContext ctx, int x, int y, int width, int height)
    {
        // Like fill, the scissor takes corner bounds, so width and height are added to x and y.
        ctx.<GuiGraphics>getHandle().enableScissor(x, y, x + width, y + height);
    }

    @Override
    public void disableScissor(RenderContext ctx)
    {
        ctx.<GuiGraphics>getHandle().disableScissor();
    }

    @Override
    public void pushLayer(RenderContext ctx, float z)
    {
        ctx.<GuiGraphics>getHandle().pose().pushPose();
        // The z translate lifts what is drawn next above earlier drawing until popLayer removes
        // it.
        ctx.<GuiGraphics>getHandle().pose().translate(0, 0, z);
    }

    @Override
    public void popLayer(RenderContext ctx)
    {
        ctx.<GuiGraphics>getHandle().pose().popPose();
    }

    @Override
    public void startScale(RenderContext ctx, float scaleX, float scaleY)
    {
        ctx.<GuiGraphics>getHandle().pose().pushPose();
        // The z scale stays 1, so depth order is unchanged.
        ctx.<GuiGraphics>getHandle().pose().scale(scaleX, scaleY, 1);
    }

    @Override
    public void endScale(RenderContext ctx)
    {
        ctx.<GuiGraphics>getHandle().pose().popPose();
    }

    @Override
    public CoreItemStack getItemStackUnderMouse(int mouseX, int mouseY)
    {
        // Only container screens have slots. On any other screen, with no slot under the mouse, or
        // with an empty slot, the result is null.
        Slot slot = Minecraft.getInstance().screen instanceof AbstractContainerScreen<?> screen ? screen.getSlotUnderMouse() : null;
        return slot == null || !slot.hasItem() ? null : itemStackAdapter.fromPlatform(slot.getItem());
    }

    @Override
    public String getItemName(CoreItemStack stack)
    {
        // The name comes from the converted stack, translated into the client's language.
        return itemStackAdapter.toPlatform(stack).getHoverName().getString();
    }
}
