package fr.calbedex.craftcreator.api.ui.elements;

import fr.calbedex.craftcreator.api.platform.RenderAdapter;
import fr.calbedex.craftcreator.api.render.RenderContext;

/**
 * The colors and shapes the elements share.
 */
public final class CoreTheme
{
    public static final int TEXT = 0xFFE0E0E0;
    public static final int TEXT_MUTED = 0xFF8A8A8A;
    public static final int ACCENT = 0xFFFFC94A;

    private CoreTheme()
    {
    }

    /**
     * Draws a sunken box (text fields, lists), its border lit when highlighted.
     */
    public static void drawInset(RenderAdapter adapter, RenderContext ctx, Core2DBounds bounds, boolean highlighted)
    {
        adapter.drawRect(ctx, bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(), highlighted ? 0xFFE0E0E0 : 0xFF5A5A5A);
        adapter.drawRect(ctx, bounds.getX(1), bounds.getY(1), bounds.getWidth() - 2, bounds.getHeight() - 2, 0xFF141414);
    }
}
