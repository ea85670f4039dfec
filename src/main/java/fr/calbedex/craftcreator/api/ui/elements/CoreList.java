/*
 * Shows labelled entries in a clipped, scrollable box, keeps one selected value and reports
 * clicked rows to a listener. The filter is applied afresh on every getVisibleEntries call. The
 * scrollbar is laid out again through layout() at the start of render, mouseClicked and
 * mouseScrolled, so its range matches the rows visible at that moment. entryAt turns a mouse point
 * into a visible row using the scroll offset, and render, renderTooltip and mouseClicked all go
 * through it, so the hover, the tooltip and the click agree on one row.
 */
package fr.calbedex.craftcreator.api.ui.elements;

import fr.calbedex.craftcreator.api.item.CoreItemStack;
import fr.calbedex.craftcreator.api.platform.RenderAdapter;
import fr.calbedex.craftcreator.api.render.RenderContext;
import fr.calbedex.craftcreator.utils.Identifier;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * A scrolling list of selectable entries, each with a label and an optional item icon. A filter hides entries;
 * the hovered entry shows its tooltip.
 *
 * @param <T> The type of the entries' values
 */
public class CoreList<T> extends CoreUiElement
{
    /**
     * Row height in pixels and the divisor in entryAt and render, so it must be positive: a zero
     * height makes those divisions throw.
     */
    private final int itemHeight;
    private final CoreScrollbar scrollbar = new CoreScrollbar();
    /**
     * An unmodifiable copy, so later changes to the caller's list do not show here; it is replaced
     * only through setEntries.
     */
    private List<Entry<T>> entries;
    private Predicate<Entry<T>> filter;
    /**
     * The selection is kept as a value rather than an index, so it survives filter changes and
     * setEntries while an equal value is still listed; null means nothing is selected.
     */
    private T selectedValue;
    /**
     * A no-op by default, so mouseClicked can call it without checking for null.
     */
    private Consumer<T> selectionListener = value -> { };
    private String emptyText = "";

    public CoreList(int x, int y, int width, int height, int itemHeight, List<Entry<T>> entries)
    {
        super(CoreUiElementType.LIST, x, y, width, height, null);
        this.itemHeight = itemHeight;
        this.entries = List.copyOf(entries);
    }

    /**
     * Replaces the entries; the selection is kept when an entry with the same value is still there.
     */
    public void setEntries(List<Entry<T>> entries)
    {
        this.entries = List.copyOf(entries);
        // The new list is checked in full, not just its visible part, so a selection hidden by the
        // filter is kept.
        if (entries.stream().noneMatch(entry -> Objects.equals(entry.getValue(), selectedValue)))
        {
            selectedValue = null;
        }
    }

    public List<Entry<T>> getEntries()
    {
        return entries;
    }

    /**
     * @return the entries the filter shows
     */
    public List<Entry<T>> getVisibleEntries()
    {
        // This is recomputed on each call, so a new filter takes effect on the next frame or click
        // without any refresh step.
        return filter == null ? entries : entries.stream().filter(filter).toList();
    }

    /**
     * @param filter The entries to show, null for all
     */
    public void setFilter(Predicate<Entry<T>> filter)
    {
        this.filter = filter;
    }

    public Optional<Entry<T>> getSelected()
    {
        // When several entries share the value, the first one is returned.
        return selectedValue == null ? Optional.empty()
                : entries.stream().filter(entry -> Objects.equals(entry.getValue(), selectedValue)).findFirst();
    }

    /**
     * Selects the entry of this value, if any, without calling the listener.
     */
    public void setSelectedValue(T value)
    {
        // A value that no entry holds clears the selection instead of being stored.
        selectedValue = entries.stream().anyMatch(entry -> Objects.equals(entry.getValue(), value)) ? value : null;
    }

    /**
     * @param listener Called with the value the player selects
     */
    public void setSelectionListener(Consumer<T> listener)
    {
        this.selectionListener = listener;
    }

    /**
     * @param emptyText Shown when no entry is visible
     */
    public void setEmptyText(String emptyText)
    {
        this.emptyText = emptyText;
    }

    private void layout()
    {
        // The bar sits 8 px in from the right edge, inset 2 px at the top and bottom, and scrolls
        // the visible rows' total height. For example, 10 rows of 20 px in a 104 px list give 200
        // px of content in a 100 px view. update clamps the offset, so this must run before the
        // offset is read.
        scrollbar.update(getBounds().getRight(-8), getBounds().getY(2), getBounds().getHeight() - 4, getVisibleEntries().size() * itemHeight);
    }

    private int rowsWidth()
    {
        // Subtracts the 2 px insets on both sides, plus 8 px for the bar when it shows; for
        // example, a width of 120 with the bar gives 108.
        return getBounds().getWidth() - 4 - (scrollbar.isNeeded() ? 8 : 0);
    }

    /** The visible entry at this point, null when none. */
    private Entry<T> entryAt(int mouseX, int mouseY)
    {
        // Points outside the list, or in the column to the right of the rows where the bar sits,
        // hit no row.
        if (!isMouseOver(mouseX, mouseY) || mouseX >= getBounds().getX(2 + rowsWidth()))
        {
            return null;
        }

        // For example, with the rows starting at Y(2), the mouse 30 px below that, an offset of 25
        // and rows 20 px high, (30 + 25) / 20 = 2 gives the third visible row.
        int index = (mouseY - getBounds().getY(2) + scrollbar.getScrollOffset()) / itemHeight;
        List<Entry<T>> visible = getVisibleEntries();
        // The mouseY check is needed because, with a scroll offset, a point above the rows' top
        // can still give an index of 0 or more.
        return mouseY >= getBounds().getY(2) && index >= 0 && index < visible.size() ? visible.get(index) : null;
    }

    @Override
    public void render(RenderContext ctx, int mouseX, int mouseY, float partialTick)
    {
        if (!isVisible())
        {
            return;
        }

        RenderAdapter adapter = getRenderAdapter();
        // This runs before anything reads the offset, so a filter change since the last frame
        // cannot leave the offset past the new end.
        layout();
        CoreTheme.drawInset(adapter, ctx, getBounds(), false);
        List<Entry<T>> visible = getVisibleEntries();

        if (visible.isEmpty())
        {
            adapter.drawText(ctx, emptyText, false, getBounds().getHorizontalCenter(adapter.getTextWidth(emptyText)), getBounds().getY(8), CoreTheme.TEXT_MUTED);
        }

        Entry<T> hoveredEntry = entryAt(mouseX, mouseY);
        int x = getBounds().getX(2);
        int width = rowsWidth();
        // Clips the rows to the inner area, so rows scrolled partly out of view do not draw over
        // the border.
        adapter.enableScissor(ctx, x, getBounds().getY(2), width, getBounds().getHeight() - 4);
        // Starts at the first row reaching into the view; for example, an offset of 25 with 20 px
        // rows starts at row 1.
        for (int i = scrollbar.getScrollOffset() / itemHeight; i < visible.size(); i++)
        {
            int y = getBounds().getY(2) + i * itemHeight - scrollbar.getScrollOffset();
            // Stops once a row's top passes the bottom; the last row that is partly shown is cut
            // off by the scissor.
            if (y > getBounds().getBottom())
            {
                break;
            }

            Entry<T> entry = visible.get(i);
            boolean selected = Objects.equals(entry.getValue(), selectedValue);
            boolean hovered = entry == hoveredEntry;
            if (entry.getTint() != 0)
            {
                adapter.drawRect(ctx, x, y, width, itemHeight, entry.getTint());
            }
            // The tint and the highlight stack, and selected rows get a denser overlay than
            // hovered ones.
            if (selected || hovered)
            {
                adapter.drawRect(ctx, x, y, width, itemHeight, selected ? 0x60FFFFFF : 0x30FFFFFF);
            }

            int textX = x + 4;
            if (entry.getIcon() != null)
            {
                // The icon is centred vertically for a 16 px item, and the label moves right to
                // make room for it.
                adapter.drawItem(ctx, new CoreItemStack(entry.getIcon(), 1), x + 2, y + (itemHeight - 16) / 2, 1f);
                textX = x + 22;
            }

            String label = entry.getLabel();
            // Drops one character at a time until the label fits the row with a 2 px margin,
            // keeping at least one character and adding no ellipsis.
            while (label.length() > 1 && adapter.getTextWidth(label) > x + width - textX - 2)
            {
                label = label.substring(0, label.length() - 1);
            }
            adapter.drawText(ctx, label, false, textX, y + (itemHeight - adapter.getFontHeight()) / 2 + 1, entry.getTextColor(selected, hovered));
        }
        adapter.disableScissor(ctx);
        // Drawn after the scissor is released, because the bar lies right of the clipped rows
        // area.
        scrollbar.render(ctx, adapter, mouseX, mouseY);
    }

    @Override
    public void renderTooltip(RenderContext ctx, int mouseX, int mouseY)
    {
        Entry<T> entry = entryAt(mouseX, mouseY);
        CoreTooltip tooltip = entry == null ? null : entry.getTooltip(getBounds().getWidth());
        if (tooltip != null)
        {
            tooltip.render(ctx, mouseX, mouseY);
        }
    }

    @Override
    public boolean mouseClicked(int mouseX, int mouseY, int button)
    {
        if (!isVisible())
        {
            return false;
        }

        layout();
        // The scrollbar takes the click first, so a click on it never selects a row.
        if (scrollbar.mouseClicked(mouseX, mouseY))
        {
            return true;
        }

        Entry<T> entry = entryAt(mouseX, mouseY);
        if (entry != null)
        {
            // The listener is called on every click on a row, including a click on the row already
            // selected.
            selectedValue = entry.getValue();
            selectionListener.accept(selectedValue);
        }

        // Clicks on empty space inside the list, such as below the last row, are consumed as well.
        return isMouseOver(mouseX, mouseY);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double delta)
    {
        if (!isMouseOver((int) mouseX, (int) mouseY))
        {
            return false;
        }

        layout();
        // Each wheel step moves one row; only the sign of delta counts, and a positive delta
        // scrolls up.
        scrollbar.scrollBy(delta > 0 ? -itemHeight : itemHeight);
        return true;
    }

    @Override
    public boolean mouseDragged(int mouseX, int mouseY, int button)
    {
        // This is forwarded whatever the mouse position, so a drag started on the bar keeps
        // working after the pointer leaves the list.
        return scrollbar.mouseDragged(mouseY);
    }

    @Override
    public boolean mouseReleased(int mouseX, int mouseY, int button)
    {
        return scrollbar.mouseReleased();
    }

    /**
     * One entry of a list.
     *
     * @param <T> The type of its value
     */
    public static class Entry<T>
    {
        private final String label;
        private final T value;
        private final Identifier icon;
        private final String tooltip;

        public Entry(String label, T value, Identifier icon)
        {
            this(label, value, icon, null);
        }

        public Entry(String label, T value, Identifier icon, String tooltip)
        {
            this.label = label;
            this.value = value;
            this.icon = icon;
            this.tooltip = tooltip;
        }

        public String getLabel()
        {
            return label;
        }

        public T getValue()
        {
            return value;
        }

        public Identifier getIcon()
        {
            return icon;
        }

        /**
         * @return the ARGB color drawn behind the row, 0 for none
         */
        protected int getTint()
        {
            // Subclasses override this to colour a row; 0 skips the fill.
            return 0;
        }

        protected int getTextColor(boolean selected, boolean hovered)
        {
            // Selection outranks hover when both hold.
            return selected ? CoreTheme.ACCENT : hovered ? 0xFFFFFFFF : CoreTheme.TEXT;
        }

        /**
         * @param width The width of the list
         * @return the tooltip shown while the row is hovered, null for none
         */
        public CoreTooltip getTooltip(int width)
        {
            // A new tooltip is built on each call; the width is unused here but is available to
            // overriding subclasses.
            return tooltip == null ? null : CoreTooltip.of(tooltip);
        }
    }
}
