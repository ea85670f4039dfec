package fr.calbedex.craftcreator.api.platform;

import fr.calbedex.craftcreator.api.item.CoreItemStack;
import fr.calbedex.craftcreator.api.render.RenderContext;
import fr.calbedex.craftcreator.utils.Identifier;

/**
 * Draws on the platform's screen. Coordinates are the GUI's scaled pixels; colors are ARGB.
 */
public interface RenderAdapter
{
    int getTextWidth(String text);

    int getFontHeight();

    int getScreenWidth();

    int getScreenHeight();

    void drawRect(RenderContext ctx, int x, int y, int width, int height, int color);

    /**
     * Draws text with a shadow.
     */
    void drawText(RenderContext ctx, String text, int x, int y, int color);

    void drawText(RenderContext ctx, String text, boolean shadow, int x, int y, int color);

    /**
     * Draws an item (16x16 at scale 1) and its count.
     */
    void drawItem(RenderContext ctx, CoreItemStack stack, int x, int y, float scale);

    /**
     * Draws the region (u, v, regionWidth, regionHeight) of a texture file stretched to (x, y, width, height).
     */
    void drawTexture(RenderContext ctx, Identifier texture, int x, int y, int width, int height, int textureWidth, int textureHeight,
                     int u, int v, int regionWidth, int regionHeight);

    void enableScissor(RenderContext ctx, int x, int y, int width, int height);

    void disableScissor(RenderContext ctx);

    /**
     * Draws what follows above what was drawn, until {@link #popLayer}.
     */
    void pushLayer(RenderContext ctx, float z);

    void popLayer(RenderContext ctx);

    /**
     * Scales what follows, until {@link #endScale}.
     */
    void startScale(RenderContext ctx, float scaleX, float scaleY);

    void endScale(RenderContext ctx);

    /**
     * @return the stack in the hovered slot of the open container screen, null when none
     */
    CoreItemStack getItemStackUnderMouse(int mouseX, int mouseY);

    /**
     * @return the item's display name
     */
    String getItemName(CoreItemStack stack);
}
