/*
 * Keeps a scroll offset within the range that the content height exceeds the view height, and maps
 * it to a thumb on a track. The owner must call update before reading the offset or handling
 * input, so that the range is current. mouseClicked starts a drag that mouseDragged follows until
 * mouseReleased ends it.
 */
package fr.calbedex.craftcreator.api.ui.elements;

import fr.calbedex.craftcreator.api.platform.RenderAdapter;
import fr.calbedex.craftcreator.api.render.RenderContext;

/**
 * A vertical scrollbar for content higher than its view. The owner lays it out with {@link #update} each frame.
 */
public class CoreScrollbar
{
    private static final int WIDTH = 6;
    private static final int MIN_THUMB = 8;

    private int x;
    private int y;
    private int height;
    private int contentHeight;
    /**
     * Kept by setScrollOffset between 0 and getMaxScroll.
     */
    private int scrollOffset;
    private boolean dragging;
    /**
     * Distance from the thumb's top to the point where it was grabbed, so dragging does not make
     * the thumb jump.
     */
    private int grabOffset;

    /**
     * Places the bar and sets the height of the content it scrolls.
     */
    public void update(int x, int y, int height, int contentHeight)
    {
        this.x = x;
        this.y = y;
        this.height = height;
        this.contentHeight = contentHeight;
        // Clamps the old offset again in case the content shrank.
        setScrollOffset(scrollOffset);
    }

    public int getScrollOffset()
    {
        return scrollOffset;
    }

    public boolean isNeeded()
    {
        return contentHeight > height;
    }

    private int getMaxScroll()
    {
        return Math.max(0, contentHeight - height);
    }

    private void setScrollOffset(int offset)
    {
        scrollOffset = Math.max(0, Math.min(offset, getMaxScroll()));
    }

    public void scrollBy(int delta)
    {
        setScrollOffset(scrollOffset + delta);
    }

    private int getThumbHeight()
    {
        // The thumb is sized in proportion to the view, with a minimum of 8 px and a maximum of
        // the track height. For example, a 100 px view over 200 px of content gives a 50 px thumb.
        // Math.max(1, …) avoids a division by zero when there is no content.
        return Math.min(height, Math.max(MIN_THUMB, height * height / Math.max(1, contentHeight)));
    }

    private int getThumbY()
    {
        int max = getMaxScroll();
        // Maps the offset linearly onto the free track; for example, an offset of 50 out of 100
        // with 50 px of free track puts the thumb 25 px down.
        return y + (max == 0 ? 0 : scrollOffset * (height - getThumbHeight()) / max);
    }

    public void render(RenderContext ctx, RenderAdapter adapter, int mouseX, int mouseY)
    {
        if (!isNeeded())
        {
            return;
        }

        // The thumb stays lit for the whole drag, even when the pointer leaves it.
        boolean hovered = dragging || (mouseX >= x && mouseX < x + WIDTH && mouseY >= getThumbY() && mouseY < getThumbY() + getThumbHeight());
        adapter.drawRect(ctx, x, y, WIDTH, height, 0xFF1C1C1C);
        adapter.drawRect(ctx, x, getThumbY(), WIDTH, getThumbHeight(), hovered ? 0xFF828282 : 0xFF5E5E5E);
        adapter.drawRect(ctx, x, getThumbY(), WIDTH, 1, 0xFF828282);
    }

    /**
     * @return true when the click was on the bar: it grabs the thumb, or moves it there first
     */
    public boolean mouseClicked(int mouseX, int mouseY)
    {
        if (!isNeeded() || mouseX < x || mouseX >= x + WIDTH || mouseY < y || mouseY >= y + height)
        {
            return false;
        }

        int thumbY = getThumbY();
        // A click on the thumb keeps the grab point, and a click elsewhere on the track centres
        // the thumb under the cursor.
        grabOffset = mouseY >= thumbY && mouseY < thumbY + getThumbHeight() ? mouseY - thumbY : getThumbHeight() / 2;
        dragging = true;
        // Applies the jump at once, so a click on the track scrolls before any drag.
        mouseDragged(mouseY);
        return true;
    }

    public boolean mouseDragged(int mouseY)
    {
        if (!dragging)
        {
            return false;
        }

        int free = height - getThumbHeight();
        if (free > 0)
        {
            // The inverse of getThumbY: with the thumb top 25 px down, a maximum of 100 and 50 px
            // free, this gives 50, which is then clamped.
            setScrollOffset((mouseY - grabOffset - y) * getMaxScroll() / free);
        }

        return true;
    }

    public boolean mouseReleased()
    {
        boolean wasDragging = dragging;
        dragging = false;
        return wasDragging;
    }
}
