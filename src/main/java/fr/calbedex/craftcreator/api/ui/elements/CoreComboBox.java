/*
 * Extends the text input with a list of up to six suggestions drawn under the field while it is
 * focused. The suggestions are worked out again from the values supplier on each draw and click,
 * so a supplier set with setValues, or one whose list changes, takes effect at once. Clicking a
 * row puts its text in the field and drops focus, which hides the list.
 */
package fr.calbedex.craftcreator.api.ui.elements;

import fr.calbedex.craftcreator.api.platform.RenderAdapter;
import fr.calbedex.craftcreator.api.render.RenderContext;

import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

/**
 * A text field whose typed text filters a list of suggestions; clicking one fills the field with it.
 */
public class CoreComboBox extends CoreTextInput
{
    private static final int MAX_SUGGESTIONS = 6;
    private static final int ROW_HEIGHT = 11;

    /**
     * Read each time suggestions are asked for; the result is never kept.
     */
    private Supplier<List<String>> values;

    public CoreComboBox(String id, int x, int y, int width, int height, String label, String value, String placeholder, String tooltip,
                        Supplier<List<String>> values)
    {
        super(id, TextInputType.STRING, x, y, width, height, label, value, placeholder, 256, tooltip);
        this.values = values;
    }

    public void setValues(Supplier<List<String>> values)
    {
        this.values = values;
    }

    /**
     * @return while the field is focused, the first values holding the typed text (any case), other than the text itself
     */
    public List<String> getSuggestions()
    {
        if (!isFocused())
        {
            return List.of();
        }

        // The match is a case-insensitive substring test on the trimmed text; an empty field
        // matches every value, giving the first six, and a value equal to the typed text, ignoring
        // case, is left out.
        String typed = getValue().trim().toLowerCase(Locale.ROOT);
        return values.get().stream()
                .filter(value -> !value.equalsIgnoreCase(typed) && value.toLowerCase(Locale.ROOT).contains(typed))
                .limit(MAX_SUGGESTIONS)
                .toList();
    }

    private int rowY(int index)
    {
        // Rows start one pixel under the field and are 11 pixels high: for a field at y 20 with
        // height 14, row 0 spans 35 to 45 and row 1 starts at 46.
        return getBounds().getBottom(1) + index * ROW_HEIGHT;
    }

    @Override
    public boolean mouseClicked(int mouseX, int mouseY, int button)
    {
        // Rows are tested before the inherited handling, so a click on a suggestion picks it
        // instead of going to the text field.
        List<String> suggestions = getSuggestions();
        if (mouseX >= getBounds().getX() && mouseX < getBounds().getRight())
        {
            for (int i = 0; i < suggestions.size(); i++)
            {
                if (mouseY >= rowY(i) && mouseY < rowY(i + 1))
                {
                    change(suggestions.get(i));
                    loseFocus();
                    return true;
                }
            }
        }

        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public void renderForeground(RenderContext ctx, int mouseX, int mouseY)
    {
        List<String> suggestions = getSuggestions();
        if (!isVisible() || suggestions.isEmpty())
        {
            return;
        }

        RenderAdapter adapter = getRenderAdapter();
        // Layer 200 puts the list above what was drawn before; the grey background starts one
        // pixel above row 0 and is two pixels taller than the rows, leaving a one-pixel frame
        // around them.
        adapter.pushLayer(ctx, 200);
        adapter.drawRect(ctx, getBounds().getX(), rowY(0) - 1, getBounds().getWidth(), suggestions.size() * ROW_HEIGHT + 2, 0xFF5A5A5A);
        for (int i = 0; i < suggestions.size(); i++)
        {
            boolean hovered = mouseX >= getBounds().getX() && mouseX < getBounds().getRight() && mouseY >= rowY(i) && mouseY < rowY(i + 1);
            adapter.drawRect(ctx, getBounds().getX(1), rowY(i), getBounds().getWidth() - 2, ROW_HEIGHT, hovered ? 0xFF3A3A3A : 0xFF1A1A1A);
            adapter.drawText(ctx, suggestions.get(i), false, getBounds().getX(4), rowY(i) + 2, hovered ? 0xFFFFFFFF : CoreTheme.TEXT);
        }
        adapter.popLayer(ctx);
    }
}
