package fr.calbedex.craftcreator.api.ui.elements;

import fr.calbedex.craftcreator.CraftCreatorAPI;
import fr.calbedex.craftcreator.api.item.CoreItemStack;
import fr.calbedex.craftcreator.api.platform.RenderAdapter;
import fr.calbedex.craftcreator.api.render.RenderContext;
import fr.calbedex.craftcreator.utils.Identifier;

import java.util.ArrayList;
import java.util.List;

/**
 * A rich, structured tooltip composed of titled blocks (optional item icon in the title),
 * attribute rows (label on the left, value on the right), sub-headers and
 * separators. Platform-independent: rendering goes through the {@link RenderAdapter},
 * which draws at an elevated layer so the tooltip stays above every other element.
 *
 * <p>Built fluently, for example:
 * <pre>{@code
 * CoreTooltip.create()
 *     .title("Craft Creator", itemId)
 *     .subtitle("Second line")
 *     .entry("Attribute 1", "Value 1")
 *     .entry("Attribute 2", "Value 2")
 *     .separator()
 *     .entry("Value", "Value");
 * }</pre>
 */
public class CoreTooltip
{
    /**
     * Caps the content width, padding excluded, so a tooltip is at most 220 + 2 × 5 = 230 px wide.
     * Longer text wraps and entry values are cut with "...".
     */
    private static final int MAX_WIDTH = 220;
    private static final int PADDING = 5;
    private static final int LINE_HEIGHT = 10;
    private static final int ICON_SIZE = 10;
    private static final int ICON_GAP = 3;
    private static final int SEPARATOR_HEIGHT = 7;
    private static final int ENTRY_GAP = 8;
    /**
     * Depth passed to pushLayer so the tooltip is drawn above the other elements of the frame.
     */
    private static final float LAYER = 400.0F;

    private static final int BACKGROUND = 0xF0141414;
    private static final int OUTER_BORDER = 0xFF0A0A0A;
    private static final int INNER_BORDER = 0xFF3E3E3E;

    private enum Kind
    {
        TEXT,
        ENTRY,
        SEPARATOR
    }

    /**
     * A record used to represent a line in the tooltip
     *
     * @param kind The kind of line
     * @param text The text of the line (or label for entries)
     * @param value The value of the line (only for entries)
     * @param color The color of the text
     * @param icon The item drawn as icon of the line (only for text)
     */
    private record Line(Kind kind, String text, String value, int color, Identifier icon)
    {
    }

    private final List<Line> lines = new ArrayList<>();

    public static CoreTooltip create()
    {
        return new CoreTooltip();
    }

    /**
     * A utility method for the common case of a single light-gray line.
     *
     * @param text The text of the tooltip
     * @return The tooltip
     */
    public static CoreTooltip of(String text)
    {
        return create().text(text, 0xFFE0E0E0);
    }

    /**
     * Adds a title line drawn in white without any icon
     *
     * @param text The text of the title
     * @return The tooltip
     */
    public CoreTooltip title(String text)
    {
        return title(text, null);
    }

    /**
     * Adds a title line drawn in white ({@code 0xFFFFFFFF}), optionally prefixed by an item icon.
     *
     * @param text The text of the title
     * @param icon The item drawn as icon, or null
     * @return The tooltip
     */
    public CoreTooltip title(String text, Identifier icon)
    {
        this.lines.add(new Line(Kind.TEXT, text, null, 0xFFFFFFFF, icon));
        return this;
    }

    /**
     * Adds a second title line drawn in gray
     *
     * @param text The text of the subtitle
     * @return The tooltip
     */
    public CoreTooltip subtitle(String text)
    {
        return text(text, 0xFF8A8A8A);
    }

    /**
     * Adds a free text line
     *
     * @param text The text of the line
     * @param color The argb color
     * @return The tooltip
     */
    public CoreTooltip text(String text, int color)
    {
        this.lines.add(new Line(Kind.TEXT, text, null, color, null));
        return this;
    }

    /**
     * Adds a free text line prefixed by an item icon
     *
     * @param itemId The item drawn as icon
     * @param text The text of the line
     * @param color The argb color
     * @return The tooltip
     */
    public CoreTooltip item(Identifier itemId, String text, int color)
    {
        this.lines.add(new Line(Kind.TEXT, text, null, color, itemId));
        return this;
    }

    /**
     * Adds an attribute row: label left, value right (white by default)
     *
     * @param label The label of the attribute (left)
     * @param value The value of the attribute (right)
     * @return The tooltip
     */
    public CoreTooltip entry(String label, String value)
    {
        return entry(label, value, 0xFFFFFFFF);
    }

    /**
     * Adds an attribute row: label left in gray, value right in the given color
     *
     * @param label The label of the attribute (left, gray)
     * @param value The value of the attribute (right, colored)
     * @param valueColor The argb color of the value
     * @return The tooltip
     */
    public CoreTooltip entry(String label, String value, int valueColor)
    {
        this.lines.add(new Line(Kind.ENTRY, label, value, valueColor, null));
        return this;
    }

    /**
     * Adds a thin horizontal separator between blocks
     *
     * @return The tooltip
     */
    public CoreTooltip separator()
    {
        // Skipped when the tooltip is still empty or already ends with a separator, so no tooltip
        // starts with a separator or has two in a row.
        if (!this.lines.isEmpty() && this.lines.get(this.lines.size() - 1).kind() != Kind.SEPARATOR)
        {
            this.lines.add(new Line(Kind.SEPARATOR, "", null, 0, null));
        }

        return this;
    }

    public boolean isEmpty()
    {
        // True when there is no text or entry line, which makes render draw nothing.
        return this.lines.stream().noneMatch(line -> line.kind() != Kind.SEPARATOR);
    }

    /**
     * Flattens the lines into the drawn rows: long text lines are wrapped to the
     * available width, other lines are kept, and trailing separators are stripped
     *
     * @param adapter The render adapter
     * @return The drawn rows
     */
    private List<Line> layoutLines(RenderAdapter adapter)
    {
        List<Line> laidOut = new ArrayList<>();

        for (Line line : this.lines)
        {
            if (line.kind() != Kind.TEXT)
            {
                laidOut.add(line);
                continue;
            }

            // An icon takes 10 + 3 px from the row, so text next to an icon wraps at 207 px
            // instead of 220.
            int available = MAX_WIDTH - (line.icon() != null ? ICON_SIZE + ICON_GAP : 0);
            List<String> wrapped = wrap(adapter, line.text(), available);

            for (int i = 0; i < wrapped.size(); i++)
            {
                // Only the first row keeps the icon
                laidOut.add(new Line(Kind.TEXT, wrapped.get(i), null, line.color(), i == 0 ? line.icon() : null));
            }
        }

        // Trailing separators are dropped so no divider or extra gap is left under the last row.
        while (!laidOut.isEmpty() && laidOut.get(laidOut.size() - 1).kind() == Kind.SEPARATOR)
        {
            laidOut.remove(laidOut.size() - 1);
        }

        return laidOut;
    }

    private static int lineWidth(RenderAdapter adapter, Line line, int labelWidth)
    {
        return switch (line.kind())
        {
            case TEXT -> adapter.getTextWidth(line.text()) + (line.icon() != null ? ICON_SIZE + ICON_GAP : 0);
            // Values start at the shared label column, so the row width uses the widest label. For
            // example, widest label 40, value 30 gives 40 + 8 + 30 = 78.
            case ENTRY -> labelWidth + ENTRY_GAP + adapter.getTextWidth(line.value());
            case SEPARATOR -> 0;
        };
    }

    private static int lineHeight(Line line)
    {
        return line.kind() == Kind.SEPARATOR ? SEPARATOR_HEIGHT : LINE_HEIGHT;
    }

    /**
     * Renders the tooltip at the mouse position, clamped to the screen, on an
     * elevated layer so it is drawn above every other UI element.
     *
     * @param ctx The render context of the current frame
     * @param mouseX The x position of the mouse
     * @param mouseY The y position of the mouse
     */
    public void render(RenderContext ctx, int mouseX, int mouseY)
    {
        if (this.isEmpty())
        {
            return;
        }

        RenderAdapter adapter = CraftCreatorAPI.get().getPlatform().getRenderAdapter();
        List<Line> laidOut = layoutLines(adapter);

        // Widest entry label. Every value starts at the same x, labelWidth + 8 past the left
        // padding.
        int labelWidth = laidOut.stream()
                .filter(line -> line.kind() == Kind.ENTRY)
                .mapToInt(line -> adapter.getTextWidth(line.text()))
                .max()
                .orElse(0);

        // Clamped to MAX_WIDTH because entry rows are not wrapped. Values that would go past the
        // edge are trimmed when drawn.
        int contentWidth = Math.min(MAX_WIDTH, laidOut.stream()
                .mapToInt(line -> lineWidth(adapter, line, labelWidth))
                .max()
                .orElse(0));

        // The sum of row heights minus 2 px. For example, two text rows give 20 - 2 = 18, so the
        // box is 28 px high.
        int contentHeight = laidOut.stream().mapToInt(CoreTooltip::lineHeight).sum() - 2;

        int width = contentWidth + PADDING * 2;
        int height = contentHeight + PADDING * 2;

        // Follows the cursor and stays inside the screen
        int x = mouseX + 12;
        // The tooltip starts 12 px right of the cursor and 12 px above it.
        int y = mouseY - 12;

        if (x + width > adapter.getScreenWidth() - 2)
        {
            // When it would cross the right margin, it flips to the left of the cursor but never
            // past x = 2.
            x = Math.max(2, mouseX - 12 - width);
        }

        if (y + height > adapter.getScreenHeight() - 2)
        {
            y = adapter.getScreenHeight() - 2 - height;
        }

        // Applied last, so a tooltip taller than the screen is pinned to the top margin rather
        // than the bottom.
        y = Math.max(2, y);

        // Every push must be matched by the popLayer at the end, or later drawing stays on the
        // raised layer.
        adapter.pushLayer(ctx, LAYER);

        // Outer border 1 px outside the box, then the background, then a 1 px inner border on each
        // edge.
        adapter.drawRect(ctx, x - 1, y - 1, width + 2, height + 2, OUTER_BORDER);
        adapter.drawRect(ctx, x, y, width, height, BACKGROUND);
        adapter.drawRect(ctx, x, y, width, 1, INNER_BORDER);
        adapter.drawRect(ctx, x, y + height - 1, width, 1, INNER_BORDER);
        adapter.drawRect(ctx, x, y, 1, height, INNER_BORDER);
        adapter.drawRect(ctx, x + width - 1, y, 1, height, INNER_BORDER);

        int lineX = x + PADDING;
        int lineY = y + PADDING;

        for (Line line : laidOut)
        {
            switch (line.kind())
            {
                case TEXT -> {
                    int textX = lineX;

                    if (line.icon() != null)
                    {
                        CoreItemStack iconStack = new CoreItemStack(line.icon(), 1);
                        // Drawn 1 px higher than the text, scaled by 10 / 16 = 0.625.
                        adapter.drawItem(ctx, iconStack, lineX, lineY - 1, ICON_SIZE / 16.0F);
                        textX += ICON_SIZE + ICON_GAP;
                    }

                    adapter.drawText(ctx, line.text(), textX, lineY, line.color());
                }
                case ENTRY -> {
                    adapter.drawText(ctx, line.text(), lineX, lineY, 0xFF8A8A8A);

                    // Space left for the value. If the widest label already fills the width, trim
                    // leaves only "...".
                    String value = trim(adapter, line.value(), contentWidth - labelWidth - ENTRY_GAP);
                    adapter.drawText(ctx, value, lineX + labelWidth + ENTRY_GAP, lineY, line.color());
                }
                case SEPARATOR -> adapter.drawRect(ctx, lineX, lineY + 2, contentWidth, 1, INNER_BORDER);
            }

            lineY += lineHeight(line);
        }

        adapter.popLayer(ctx);
    }

    private static List<String> wrap(RenderAdapter adapter, String text, int maxWidth)
    {
        List<String> result = new ArrayList<>();
        StringBuilder line = new StringBuilder();

        // Splits on single spaces. Empty text gives no rows, and repeated spaces are kept inside
        // the row.
        for (String word : text.split(" "))
        {
            String candidate = line.isEmpty() ? word : line + " " + word;

            if (adapter.getTextWidth(candidate) <= maxWidth)
            {
                line = new StringBuilder(candidate);
                continue;
            }

            if (!line.isEmpty())
            {
                result.add(line.toString());
            }

            line = new StringBuilder(word);

            // A single word wider than the line is hard-wrapped
            while (adapter.getTextWidth(line.toString()) > maxWidth && line.length() > 1)
            {
                int cut = line.length();
                while (cut > 1 && adapter.getTextWidth(line.substring(0, cut)) > maxWidth)
                {
                    cut--;
                }

                result.add(line.substring(0, cut));
                line = new StringBuilder(line.substring(cut));
            }
        }

        if (!line.isEmpty())
        {
            result.add(line.toString());
        }

        return result;
    }

    private static String trim(RenderAdapter adapter, String text, int maxWidth)
    {
        if (adapter.getTextWidth(text) <= maxWidth)
        {
            return text;
        }

        int end = text.length();
        // Removes characters until the text plus "..." fits. If even one character is too wide,
        // only "..." is returned.
        while (end > 0 && adapter.getTextWidth(text.substring(0, end) + "...") > maxWidth)
        {
            end--;
        }

        return text.substring(0, end) + "...";
    }
}
