package fr.calbedex.craftcreator.api.ui.elements;

import fr.calbedex.craftcreator.api.platform.RenderAdapter;
import fr.calbedex.craftcreator.api.render.RenderContext;

import java.util.function.Consumer;

/**
 * A one-line text field; its {@link TextInputType} sets what may be typed in it.
 */
public class CoreTextInput extends CoreUiElement
{
    /**
     * Typing stops at maxLength, and characters below 32 and 127 are never accepted. The
     * constructor and setValue do not apply this cap.
     */
    private static final int KEY_BACKSPACE = 259;
    private static final int KEY_ENTER = 257;

    /**
     * What a text field accepts.
     */
    public enum TextInputType
    {
        /** Digits, after an optional leading minus. */
        INTEGER,
        /** Digits and one decimal point, after an optional leading minus. */
        FLOAT,
        /** Any printable character. */
        STRING
    }

    private final TextInputType inputType;
    private final String label;
    private final String placeholder;
    private final int maxLength;
    private String value;
    private boolean focused;
    private Consumer<String> onChange = value -> { };

    public CoreTextInput(String id, TextInputType inputType, int x, int y, int width, int height, String label, String value,
                         String placeholder, int maxLength, String tooltip)
    {
        super(CoreUiElementType.TEXT_INPUT, id, x, y, width, height, tooltip);
        this.inputType = inputType;
        this.label = label;
        this.value = value == null ? "" : value;
        this.placeholder = placeholder == null ? "" : placeholder;
        this.maxLength = maxLength;
    }

    /**
     * @return true when the character may be added at the end of the text
     */
    protected boolean accepts(char c)
    {
        if (value.length() >= maxLength || c < 32 || c == 127)
        {
            return false;
        }

        return switch (inputType)
        {
            // A minus is allowed only as the first character, so the text can be just "-". Callers
            // parsing it must cope with that and with empty text.
            case INTEGER -> Character.isDigit(c) || (c == '-' && value.isEmpty());
            // One point is allowed anywhere, so "-", "." and "-." can each be the whole text.
            case FLOAT -> Character.isDigit(c) || (c == '-' && value.isEmpty()) || (c == '.' && !value.contains("."));
            case STRING -> true;
        };
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers)
    {
        if (!focused || !accepts(codePoint))
        {
            return false;
        }

        value += codePoint;
        onChange.accept(value);
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers)
    {
        if (!focused)
        {
            return false;
        }

        // Backspace on empty text still returns true below, so the key is consumed while focused.
        if (keyCode == KEY_BACKSPACE && !value.isEmpty())
        {
            value = value.substring(0, value.length() - 1);
            onChange.accept(value);
            return true;
        }

        if (keyCode == KEY_ENTER)
        {
            // The screen may still route keys here afterwards. They are ignored because focused is
            // now false.
            loseFocus();
            return true;
        }

        return keyCode == KEY_BACKSPACE;
    }

    @Override
    public boolean mouseClicked(int mouseX, int mouseY, int button)
    {
        // A click outside clears focus and returns false, so the screen passes the click on.
        focused = isMouseOver(mouseX, mouseY);
        return focused;
    }

    @Override
    public void loseFocus()
    {
        focused = false;
    }

    public boolean isFocused()
    {
        return focused;
    }

    @Override
    public void render(RenderContext ctx, int mouseX, int mouseY, float partialTick)
    {
        if (!isVisible())
        {
            return;
        }

        RenderAdapter adapter = getRenderAdapter();
        if (label != null && !label.isEmpty())
        {
            adapter.drawText(ctx, label, false, getBounds().getX(), getBounds().getY(-10), CoreTheme.TEXT);
        }

        CoreTheme.drawInset(adapter, ctx, getBounds(), focused);
        boolean empty = value.isEmpty() && !focused;
        // The caret "_" is shown for 500 ms, then hidden for 500 ms.
        String text = empty ? placeholder : value + (focused && System.currentTimeMillis() / 500 % 2 == 0 ? "_" : "");
        // Leading characters are dropped until the text fits the field minus 4 pixels of padding
        // on each side. This keeps the end and the caret visible, and at least one character is
        // kept.
        while (text.length() > 1 && adapter.getTextWidth(text) > getBounds().getWidth() - 8)
        {
            text = text.substring(1);
        }

        adapter.drawText(ctx, text, false, getBounds().getX(4), getBounds().getVerticalCenter(adapter.getFontHeight() - 1),
                empty ? 0xFF6A6A6A : CoreTheme.TEXT);
    }

    public String getValue()
    {
        return value;
    }

    /**
     * Sets the text without calling the change listener.
     */
    public void setValue(String value)
    {
        // Neither maxLength nor the input type is checked here.
        this.value = value == null ? "" : value;
    }

    /**
     * @param onChange Called with the new text each time the player changes it
     */
    public void setOnChange(Consumer<String> onChange)
    {
        this.onChange = onChange;
    }

    /**
     * Sets the text as if the player typed it.
     */
    protected void change(String newValue)
    {
        // Unlike setValue, this notifies the listener. It checks neither length nor type.
        this.value = newValue;
        onChange.accept(newValue);
    }
}
