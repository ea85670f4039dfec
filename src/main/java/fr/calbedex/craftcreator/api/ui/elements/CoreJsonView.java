/*
 * Shows a fixed JSON text as a read-only, scrollable panel. The constructor splits the text into
 * lines and tokenizes each line once into coloured runs, and render draws them token by token
 * beside a gutter of line numbers. Vertical scrolling is handed to a CoreScrollbar, while this
 * class keeps the horizontal offset, the drag state and the horizontal thumb geometry. render,
 * mouseClicked and mouseScrolled each call layout first, which sizes the vertical scrollbar and
 * re-clamps the horizontal offset before any geometry is read.
 */
package fr.calbedex.craftcreator.api.ui.elements;

import fr.calbedex.craftcreator.api.platform.RenderAdapter;
import fr.calbedex.craftcreator.api.render.RenderContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-only multi-line JSON viewer with line numbers and basic syntax
 * colouring. Lines do not wrap; a vertical scrollbar and, when lines are
 * too wide, a horizontal scrollbar are shown.
 */
public class CoreJsonView extends CoreUiElement
{
    private static final int PADDING = 4;
    private static final int LINE_HEIGHT = 10;
    private static final int GUTTER_GAP = 6;
    /**
     * Lines moved per wheel notch, so one notch scrolls SCROLL_LINES * LINE_HEIGHT = 30 pixels
     * vertically.
     */
    private static final int SCROLL_LINES = 3;

    private static final int H_BAR_HEIGHT = 6;
    /**
     * Pixels moved per wheel notch when scrolling horizontally.
     */
    private static final int H_SCROLL_STEP = 24;
    private static final int MIN_THUMB_WIDTH = 8;

    private static final int COLOR_KEY = 0xFF9CDCFE;
    private static final int COLOR_STRING = 0xFFCE9178;
    private static final int COLOR_NUMBER = 0xFFB5CEA8;
    private static final int COLOR_LITERAL = 0xFF569CD6;
    private static final int COLOR_PUNCTUATION = 0xFFD4D4D4;
    private static final int COLOR_LINE_NUMBER = 0xFF6A6A6A;

    private final String json;

    /**
     * One token list per source line, in order, so the list index plus one is the line number
     * shown in the gutter.
     */
    private final List<List<Token>> lines = new ArrayList<>();
    private final CoreScrollbar scrollbar = new CoreScrollbar();

    /**
     * Pixel offset of the text to the left, kept within 0 to getMaxHorizontalScroll by
     * setHorizontalScroll.
     */
    private int horizontalScroll;
    private boolean hDragging;
    /**
     * Distance from the thumb's left edge to the mouse when a drag starts, so the thumb keeps the
     * same point under the cursor while it moves.
     */
    private int hGrabOffset;
    /**
     * -1 marks the widest line as not yet measured; getTextWidth fills it on first use and then
     * reuses it.
     */
    private int textWidth = -1;

    public CoreJsonView(String id, int x, int y, int width, int height, String json)
    {
        super(CoreUiElementType.LIST, id, x, y, width, height, null);
        // A null text becomes empty, which still yields one empty line.
        this.json = json == null ? "" : json;

        // Tabs become two spaces, and the limit of -1 keeps trailing empty strings, so "{\n}\n"
        // gives three lines with the last one empty.
        for(String line : this.json.replace("\t", "  ").split("\n", -1))
        {
            this.lines.add(tokenize(line));
        }
    }

    /**
     * Scans left to right, and each branch consumes at least one character, so the loop ends. The
     * tokens cover contiguous ranges, so joined together they reproduce the line exactly. For
     * example, the line "a": 1, gives a key token "a", punctuation ": ", the number 1 and
     * punctuation ",".
     */
    private static List<Token> tokenize(String line)
    {
        List<Token> tokens = new ArrayList<>();
        int i = 0;

        while(i < line.length())
        {
            char c = line.charAt(i);

            if(c == '"')
            {
                int end = i + 1;

                while(end < line.length() && line.charAt(end) != '"')
                {
                    // A backslash skips the next character so an escaped quote does not close the
                    // string; an unterminated string runs to the end of the line.
                    end += line.charAt(end) == '\\' ? 2 : 1;
                }

                // Takes in the closing quote, clamped for when the string is unterminated or an
                // escape stepped past the end.
                end = Math.min(end + 1, line.length());
                String text = line.substring(i, end);
                // A string followed by ':' is an object key
                boolean key = line.substring(end).trim().startsWith(":");
                tokens.add(new Token(text, key ? COLOR_KEY : COLOR_STRING));
                i = end;
            }
            else if(c == '-' || Character.isDigit(c))
            {
                int end = i + 1;

                // A number keeps going over digits, dots, exponent letters and signs, so a lone
                // '-' becomes a one-character number token.
                while(end < line.length() && "0123456789.eE+-".indexOf(line.charAt(end)) >= 0)
                {
                    end++;
                }

                tokens.add(new Token(line.substring(i, end), COLOR_NUMBER));
                i = end;
            }
            else if(Character.isLetter(c))
            {
                int end = i + 1;

                while(end < line.length() && Character.isLetter(line.charAt(end)))
                {
                    end++;
                }

                // Any run of letters gets the literal colour, not only true, false and null.
                tokens.add(new Token(line.substring(i, end), COLOR_LITERAL));
                i = end;
            }
            else
            {
                int end = i + 1;

                // Punctuation runs stop before any character that would start another token: a
                // quote, a minus, a digit or a letter.
                while(end < line.length() && "\"-0123456789".indexOf(line.charAt(end)) < 0 && !Character.isLetter(line.charAt(end)))
                {
                    end++;
                }

                tokens.add(new Token(line.substring(i, end), COLOR_PUNCTUATION));
                i = end;
            }
        }

        return tokens;
    }

    private int gutterWidth(RenderAdapter adapter)
    {
        // The gutter is as wide as the largest line number, which is the line count itself.
        return adapter.getTextWidth(String.valueOf(this.lines.size()));
    }

    private int getContentX(RenderAdapter adapter)
    {
        return getBounds().getX(PADDING + gutterWidth(adapter) + GUTTER_GAP);
    }

    private int getContentY()
    {
        return getBounds().getY(PADDING);
    }

    private int getContentHeight()
    {
        // When the horizontal bar is shown, its height plus a 2-pixel gap is taken from the text
        // area.
        return getBounds().getHeight() - PADDING * 2 - (isHorizontalNeeded() ? H_BAR_HEIGHT + 2 : 0);
    }

    private int getContentRight()
    {
        // Reserves 8 pixels on the right for the vertical scrollbar whenever it is needed.
        return getBounds().getRight(-PADDING - (this.scrollbar.isNeeded() ? 8 : 0));
    }

    private int getViewWidth()
    {
        return getContentRight() - getContentX(getRenderAdapter());
    }

    private int getTextWidth()
    {
        if(this.textWidth < 0)
        {
            this.textWidth = this.lines.stream()
                    .mapToInt(line -> line.stream().mapToInt(token -> getRenderAdapter().getTextWidth(token.text())).sum())
                    .max().orElse(0);
        }

        return this.textWidth;
    }

    private boolean isHorizontalNeeded()
    {
        return getTextWidth() > getViewWidth();
    }

    private int getMaxHorizontalScroll()
    {
        return Math.max(0, getTextWidth() - getViewWidth());
    }

    private void setHorizontalScroll(int offset)
    {
        this.horizontalScroll = Math.max(0, Math.min(offset, getMaxHorizontalScroll()));
    }

    private int getHTrackX()
    {
        return getContentX(getRenderAdapter());
    }

    private int getHTrackY()
    {
        return getBounds().getBottom(-PADDING - H_BAR_HEIGHT);
    }

    private int getHThumbWidth()
    {
        int track = getViewWidth();
        // The thumb shows the visible fraction of the text. With a 200-pixel track and
        // 400-pixel-wide text it is 200 * 200 / 400 = 100. It is at least 8 pixels and at most the
        // track width, and Math.max(1, ...) avoids dividing by zero.
        return Math.min(track, Math.max(MIN_THUMB_WIDTH, track * track / Math.max(1, getTextWidth())));
    }

    private int getHThumbX()
    {
        int free = getViewWidth() - getHThumbWidth();
        int max = getMaxHorizontalScroll();
        // Maps the scroll range onto the free track. With 100 pixels free, a maximum of 200 and a
        // scroll of 50, the thumb sits 25 pixels in.
        return getHTrackX() + (max == 0 ? 0 : this.horizontalScroll * free / max);
    }

    private boolean isOverHorizontalBar(int mouseX, int mouseY)
    {
        // The hit area reaches one pixel above and below the bar to make it easier to grab.
        return isHorizontalNeeded() && mouseX >= getHTrackX() && mouseX < getHTrackX() + getViewWidth()
                && mouseY >= getHTrackY() - 1 && mouseY < getHTrackY() + H_BAR_HEIGHT + 1;
    }

    private void moveHThumbTo(int mouseX)
    {
        int free = getViewWidth() - getHThumbWidth();

        // With no free travel the thumb fills the track, and the division below would be by zero.
        if(free <= 0)
        {
            return;
        }

        // Inverse of the getHThumbX mapping, measured from the thumb's grabbed point;
        // setHorizontalScroll clamps the result.
        setHorizontalScroll((mouseX - this.hGrabOffset - getHTrackX()) * getMaxHorizontalScroll() / free);
    }

    private void layout()
    {
        // The vertical scrollbar sits 10 pixels inside the right edge, over content LINE_HEIGHT
        // pixels per line.
        this.scrollbar.update(getBounds().getRight(-10), getContentY(), getContentHeight(), this.lines.size() * LINE_HEIGHT);
        // Re-clamps the offset because the view width can change once the vertical scrollbar's
        // need is updated.
        setHorizontalScroll(this.horizontalScroll);
    }

    @Override
    public void render(RenderContext ctx, int mouseX, int mouseY, float partialTick)
    {
        if(!isVisible())
        {
            return;
        }

        RenderAdapter adapter = getRenderAdapter();
        layout();

        CoreTheme.drawInset(adapter, ctx, getBounds(), false);

        int gutterRight = getBounds().getX(PADDING + gutterWidth(adapter));
        adapter.drawRect(ctx, gutterRight + 3, getBounds().getY(2), 1, getBounds().getHeight() - 4, 0xFF1C1C1C);

        // Index of the first line that is even partly visible; an offset of 25 gives index 2,
        // drawn partly clipped.
        int first = this.scrollbar.getScrollOffset() / LINE_HEIGHT;
        int contentX = getContentX(adapter);

        // The gutter gets its own scissor so numbers stay left of the separator.
        adapter.enableScissor(ctx, getBounds().getX(1), getContentY(), gutterRight - getBounds().getX(1), getContentHeight());
        for(int index = first; index < this.lines.size(); index++)
        {
            int y = getContentY() + index * LINE_HEIGHT - this.scrollbar.getScrollOffset();

            // Stops as soon as a line starts below the visible area.
            if(y > getContentY() + getContentHeight())
            {
                break;
            }

            String number = String.valueOf(index + 1);
            // Line numbers are right-aligned against the separator.
            adapter.drawText(ctx, number, false, gutterRight - adapter.getTextWidth(number), y + 1, COLOR_LINE_NUMBER);
        }
        adapter.disableScissor(ctx);

        adapter.enableScissor(ctx, contentX, getContentY(), getViewWidth(), getContentHeight());
        for(int index = first; index < this.lines.size(); index++)
        {
            int y = getContentY() + index * LINE_HEIGHT - this.scrollbar.getScrollOffset();

            if(y > getContentY() + getContentHeight())
            {
                break;
            }

            // Text shifts left by the horizontal offset, and the scissor clips whatever falls
            // outside the view.
            int x = contentX - this.horizontalScroll;
            for(Token token : this.lines.get(index))
            {
                adapter.drawText(ctx, token.text(), false, x, y + 1, token.color());
                x += adapter.getTextWidth(token.text());
            }
        }
        adapter.disableScissor(ctx);

        this.scrollbar.render(ctx, adapter, mouseX, mouseY);

        if(isHorizontalNeeded())
        {
            adapter.drawRect(ctx, getHTrackX(), getHTrackY(), getViewWidth(), H_BAR_HEIGHT, 0xFF1C1C1C);

            // The thumb is highlighted while it is being dragged or hovered.
            boolean highlighted = this.hDragging || isOverHorizontalBar(mouseX, mouseY);
            adapter.drawRect(ctx, getHThumbX(), getHTrackY(), getHThumbWidth(), H_BAR_HEIGHT,
                    highlighted ? 0xFF828282 : 0xFF5E5E5E);
            // A one-pixel lighter line marks the thumb's top edge.
            adapter.drawRect(ctx, getHThumbX(), getHTrackY(), getHThumbWidth(), 1, 0xFF828282);
        }
    }

    @Override
    public boolean mouseClicked(int mouseX, int mouseY, int button)
    {
        if(!isVisible())
        {
            return false;
        }

        layout();

        if(isOverHorizontalBar(mouseX, mouseY))
        {
            int thumbX = getHThumbX();

            if(mouseX >= thumbX && mouseX < thumbX + getHThumbWidth())
            {
                // Clicking on the thumb keeps the grab point; clicking elsewhere on the track
                // centres the thumb on the mouse and jumps there.
                this.hGrabOffset = mouseX - thumbX;
            }
            else
            {
                this.hGrabOffset = getHThumbWidth() / 2;
                moveHThumbTo(mouseX);
            }

            this.hDragging = true;
            return true;
        }

        // Clicks off the horizontal bar go to the vertical scrollbar.
        return this.scrollbar.mouseClicked(mouseX, mouseY);
    }

    @Override
    public boolean mouseDragged(int mouseX, int mouseY, int button)
    {
        // A horizontal drag uses only x, and a vertical drag passes only y to the scrollbar.
        if(this.hDragging)
        {
            moveHThumbTo(mouseX);
            return true;
        }

        return this.scrollbar.mouseDragged(mouseY);
    }

    @Override
    public boolean mouseReleased(int mouseX, int mouseY, int button)
    {
        boolean wasDragging = this.hDragging;
        this.hDragging = false;
        // The scrollbar's release is called first, so it always runs even when a horizontal drag
        // just ended.
        return this.scrollbar.mouseReleased() || wasDragging;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double delta)
    {
        if(!isVisible() || !getBounds().contains((int) mouseX, (int) mouseY))
        {
            return false;
        }

        layout();

        // Shift or hovering over the horizontal bar sends the wheel sideways; a positive delta
        // scrolls left or up.
        if(isHorizontalNeeded() && (getUiAdapter().isShiftKeyDown() || isOverHorizontalBar((int) mouseX, (int) mouseY)))
        {
            setHorizontalScroll(this.horizontalScroll + (delta > 0 ? -H_SCROLL_STEP : H_SCROLL_STEP));
        }
        else
        {
            this.scrollbar.scrollBy(delta > 0 ? -SCROLL_LINES * LINE_HEIGHT : SCROLL_LINES * LINE_HEIGHT);
        }

        return true;
    }

    public String getJson()
    {
        // Returns the stored text with tabs not expanded; a null given to the constructor comes
        // back as "".
        return json;
    }

    /**
     * One coloured run of a line: its exact text and the ARGB colour it is drawn in.
     */
    private record Token(String text, int color)
    {
    }
}
