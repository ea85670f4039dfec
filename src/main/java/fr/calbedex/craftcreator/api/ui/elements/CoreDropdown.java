/*
 * Draws a closed dropdown as a button showing the selected value and an arrow, and, when open, its
 * list of values in the foreground pass. A click on a row selects it and calls the listener; any
 * other click while open just closes the list. Whether the list sits below or above the button is
 * worked out again on each draw and click from the screen height, and both drawing and hit tests
 * go through rowY, so they use the same row positions.
 */
package fr.calbedex.craftcreator.api.ui.elements;

import fr.calbedex.craftcreator.api.platform.RenderAdapter;
import fr.calbedex.craftcreator.api.render.RenderContext;

import java.util.List;
import java.util.function.Consumer;

/**
 * A button showing the selected value; clicked, it opens the list of values over the other elements.
 *
 * @param <T> The type of the values
 */
public class CoreDropdown<T> extends CoreUiElement
{
    private static final int ROW_HEIGHT = 12;

    private final boolean openDownward;
    /**
     * List.copyOf makes an unmodifiable copy, so later changes to the caller's list do not reach
     * the dropdown.
     */
    private final List<T> values;
    private final Consumer<T> onSelect;
    /**
     * May be out of range, for example -1 after setSelectedValue with a value not in the list;
     * then no value is selected and the shown text is empty.
     */
    private int selectedIndex;
    private boolean open;

    /**
     * @param openDownward true to open the list below the button, false above it
     * @param onSelect Called with the value the player picks
     */
    public CoreDropdown(String id, int x, int y, int width, int height, boolean openDownward, List<T> values, int selectedIndex,
                        String tooltip, Consumer<T> onSelect)
    {
        super(CoreUiElementType.DROPDOWN, id, x, y, width, height, tooltip);
        this.openDownward = openDownward;
        this.values = List.copyOf(values);
        this.selectedIndex = selectedIndex;
        this.onSelect = onSelect;
    }

    public T getSelectedValue()
    {
        return selectedIndex >= 0 && selectedIndex < values.size() ? values.get(selectedIndex) : null;
    }

    /**
     * Selects the value without calling the listener.
     */
    public void setSelectedValue(T value)
    {
        // indexOf gives -1 for a value not in the list, which clears the selection.
        selectedIndex = values.indexOf(value);
    }

    /**
     * @return the text shown for the selected value
     */
    public String getSelectedValueAsString()
    {
        T value = getSelectedValue();
        return value == null ? "" : value.toString();
    }

    public boolean isOpen()
    {
        return open;
    }

    /** The text of a value, as {@link #getSelectedValueAsString()} shows it. */
    private String labelOf(int index)
    {
        // The selection is restored before returning, so drawing the rows leaves it unchanged.
        int selected = selectedIndex;
        selectedIndex = index;
        String label = getSelectedValueAsString();
        selectedIndex = selected;
        return label;
    }

    /** The list opens the asked way, or the other way when the screen has no room for it there. */
    private boolean opensDownward()
    {
        // With 5 values the list needs 61 pixels; asked to open downward from a button at y 200
        // with height 20 on a 240-high screen, it would end at 281, so it opens upward.
        int height = values.size() * ROW_HEIGHT + 1;
        return openDownward ? getBounds().getBottom(height) <= getRenderAdapter().getScreenHeight() : getBounds().getY(-height) < 0;
    }

    private int rowY(int index)
    {
        // Upward rows are stacked so the last one ends at the button's top: with 3 values and y
        // 100, rows start at 64, 76 and 88, and rowY(3) is 100, the lower bound used for the last
        // row's hit test.
        return opensDownward() ? getBounds().getBottom(index * ROW_HEIGHT) : getBounds().getY((index - values.size()) * ROW_HEIGHT);
    }

    @Override
    public void render(RenderContext ctx, int mouseX, int mouseY, float partialTick)
    {
        if (!isVisible())
        {
            return;
        }

        RenderAdapter adapter = getRenderAdapter();
        CoreButtonStyle.State state = CoreButtonStyle.State.of(true, open, isMouseOver(mouseX, mouseY));
        CoreButtonStyle.draw(adapter, ctx, getBounds(), state);
        String text = getSelectedValueAsString();
        // Text is cut to leave 14 pixels for padding and for the arrow drawn 10 pixels from the
        // right edge.
        while (text.length() > 1 && adapter.getTextWidth(text) > getBounds().getWidth() - 14)
        {
            text = text.substring(0, text.length() - 1);
        }
        int textY = CoreButtonStyle.textY(getBounds(), adapter.getFontHeight() - 1, state);
        adapter.drawText(ctx, text, getBounds().getX(4), textY, CoreButtonStyle.textColor(state));
        // Closed and opening downward shows "v", open downward shows "^", and the two are swapped
        // when the list opens upward.
        adapter.drawText(ctx, open == opensDownward() ? "^" : "v", getBounds().getRight(-10), textY, CoreButtonStyle.textColor(state));
    }

    @Override
    public void renderForeground(RenderContext ctx, int mouseX, int mouseY)
    {
        if (!open || !isVisible())
        {
            return;
        }

        RenderAdapter adapter = getRenderAdapter();
        adapter.pushLayer(ctx, 200);
        adapter.drawRect(ctx, getBounds().getX(), rowY(0) - 1, getBounds().getWidth(), values.size() * ROW_HEIGHT + 2, 0xFF5A5A5A);
        for (int i = 0; i < values.size(); i++)
        {
            boolean hovered = mouseX >= getBounds().getX() && mouseX < getBounds().getRight() && mouseY >= rowY(i) && mouseY < rowY(i + 1);
            adapter.drawRect(ctx, getBounds().getX(1), rowY(i), getBounds().getWidth() - 2, ROW_HEIGHT, hovered ? 0xFF3A3A3A : 0xFF1A1A1A);
            // The text colour marks the current choice in accent colour; hover only changes the
            // row background.
            adapter.drawText(ctx, labelOf(i), false, getBounds().getX(4), rowY(i) + 2, i == selectedIndex ? CoreTheme.ACCENT : CoreTheme.TEXT);
        }
        adapter.popLayer(ctx);
    }

    @Override
    public boolean mouseClicked(int mouseX, int mouseY, int button)
    {
        if (!isVisible())
        {
            return false;
        }

        if (open)
        {
            // Any click while open closes the list first, whatever mouse button it was.
            open = false;
            for (int i = 0; i < values.size(); i++)
            {
                if (mouseX >= getBounds().getX() && mouseX < getBounds().getRight() && mouseY >= rowY(i) && mouseY < rowY(i + 1))
                {
                    selectedIndex = i;
                    onSelect.accept(values.get(i));
                    return true;
                }
            }

            // A click outside the rows is taken only when it lands on the button, which then just
            // closes the list.
            return isMouseOver(mouseX, mouseY);
        }

        // Opens only on a click on the button and only when there are values to show.
        open = isMouseOver(mouseX, mouseY) && !values.isEmpty();
        return isMouseOver(mouseX, mouseY);
    }

    @Override
    public void loseFocus()
    {
        open = false;
    }
}
