package fr.calbedex.craftcreator.api.ui.elements;

import fr.calbedex.craftcreator.api.platform.RenderAdapter;
import fr.calbedex.craftcreator.api.render.RenderContext;

/**
 * How buttons and button-like elements (dropdowns) are drawn.
 */
public final class CoreButtonStyle
{
    private CoreButtonStyle()
    {
    }

    /**
     * The look a button takes.
     */
    public record State(boolean enabled, boolean selected, boolean hovered)
    {
        public static State of(boolean enabled, boolean selected, boolean hovered)
        {
            return new State(enabled, selected, hovered);
        }
    }

    /**
     * @return the y of content this high in the button; a selected button's content sits one pixel lower, as pressed
     */
    public static int textY(Core2DBounds bounds, int contentHeight, State state)
    {
        return bounds.getVerticalCenter(contentHeight) + (state.selected() ? 1 : 0);
    }

    public static int textColor(State state)
    {
        return !state.enabled() ? 0xFF707070 : state.selected() ? CoreTheme.ACCENT : state.hovered() ? 0xFFFFFFA0 : 0xFFFFFFFF;
    }

    /**
     * Draws the button's frame and fill.
     */
    public static void draw(RenderAdapter adapter, RenderContext ctx, Core2DBounds bounds, State state)
    {
        int fill = !state.enabled() ? 0xFF2E2E2E : state.selected() ? 0xFF3A3A3A : state.hovered() ? 0xFF6A6A6A : 0xFF505050;
        adapter.drawRect(ctx, bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(), 0xFF000000);
        adapter.drawRect(ctx, bounds.getX(1), bounds.getY(1), bounds.getWidth() - 2, bounds.getHeight() - 2, state.hovered() && state.enabled() ? 0xFFFFFFFF : 0xFF8A8A8A);
        adapter.drawRect(ctx, bounds.getX(2), bounds.getY(2), bounds.getWidth() - 3, bounds.getHeight() - 3, 0xFF2A2A2A);
        adapter.drawRect(ctx, bounds.getX(2), bounds.getY(2), bounds.getWidth() - 4, bounds.getHeight() - 4, fill);
    }

    /**
     * Draws a text centred in the button, cut to its width.
     */
    public static void drawLabel(RenderAdapter adapter, RenderContext ctx, Core2DBounds bounds, String text, State state)
    {
        String label = text;
        while (label.length() > 1 && adapter.getTextWidth(label) > bounds.getWidth() - 4)
        {
            label = label.substring(0, label.length() - 1);
        }
        adapter.drawText(ctx, label, bounds.getHorizontalCenter(adapter.getTextWidth(label)), textY(bounds, adapter.getFontHeight() - 1, state), textColor(state));
    }
}
