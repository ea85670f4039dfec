package fr.calbedex.craftcreator.api.ui.screen;

import fr.calbedex.craftcreator.CraftCreatorAPI;
import fr.calbedex.craftcreator.api.platform.RenderAdapter;
import fr.calbedex.craftcreator.api.platform.UiAdapter;
import fr.calbedex.craftcreator.api.render.RenderContext;
import fr.calbedex.craftcreator.api.ui.elements.Core2DBounds;
import fr.calbedex.craftcreator.api.ui.elements.CoreDropdown;
import fr.calbedex.craftcreator.api.ui.elements.CoreNotifications;
import fr.calbedex.craftcreator.api.ui.elements.CoreUiElement;
import fr.calbedex.craftcreator.utils.Identifier;

import java.util.ArrayList;
import java.util.List;

/**
 * A platform-independent screen: its elements, what it draws, and the events the platform's screen hands it.
 * The platform calls {@link #init} when the screen opens and on each resize, {@link #fetchData()} once when it opens,
 * and {@link #renderScreen} each frame.
 *
 * @param <D> The data the screen keeps
 */
public abstract class CoreScreenDefinition<D extends ScreenData>
{
    /** The panel texture screens draw behind their content, nine-sliced. */
    public static final Identifier GUI_TEXTURE = Identifier.fromMod("textures/gui/panel.png");

    /**
     * The panel texture is 16 by 16 pixels, with a 4-pixel border kept unstretched.
     */
    private static final int PANEL_TEXTURE_SIZE = 16;
    private static final int PANEL_BORDER = 4;

    private final Identifier id;
    private final String title;
    private final D data;
    private final Core2DBounds size;
    private final List<CoreUiElement> elements = new ArrayList<>();
    private final CoreNotifications notifications = new CoreNotifications();
    private CoreUiElement focused;

    /**
     * @param title The lang key of the title, without the {@code craftcreator.} prefix
     * @param size The size of the screen's GUI, centred on the screen
     */
    protected CoreScreenDefinition(Identifier id, String title, D data, Core2DBounds size)
    {
        this.id = id;
        this.title = title;
        this.data = data;
        this.size = size;
    }

    public Identifier getId()
    {
        return id;
    }

    public String getTitle()
    {
        return title;
    }

    public D getData()
    {
        return data;
    }

    public Core2DBounds getSize()
    {
        return size;
    }

    /**
     * @return the GUI's bounds, its size centred on the screen
     */
    public Core2DBounds getGuiSize()
    {
        Core2DBounds size = getSize();
        // Integer division puts an odd leftover pixel on the right or bottom. A 176-wide GUI on a
        // 427-wide screen starts at x 125 and leaves 126 to its right.
        return Core2DBounds.of((getRenderAdapter().getScreenWidth() - size.getWidth()) / 2,
                (getRenderAdapter().getScreenHeight() - size.getHeight()) / 2, size.getWidth(), size.getHeight());
    }

    public List<CoreUiElement> getElements()
    {
        return elements;
    }

    /**
     * Clears the elements and lays them out again for this screen size.
     */
    public void init(int screenWidth, int screenHeight)
    {
        // A resize rebuilds every element and drops focus. Elements kept from an earlier layout no
        // longer receive events.
        elements.clear();
        focused = null;
        initElements(screenWidth, screenHeight);
    }

    protected abstract void initElements(int screenWidth, int screenHeight);

    protected void addElement(CoreUiElement element)
    {
        elements.add(element);
    }

    /**
     * Called once when the screen opens, after its first {@link #init}.
     */
    public void fetchData()
    {
    }

    /**
     * Shows a short message at the top of the screen.
     */
    public void notify(String message, CoreNotifications.Kind kind)
    {
        notifications.add(message, kind);
    }

    // RENDERING

    /**
     * Draws a frame: background, title, {@link #render}, the elements, then the foreground.
     */
    public void renderScreen(RenderContext ctx, int mouseX, int mouseY, float partialTick)
    {
        // Order matters: elements draw over the content, and tooltips and notifications draw over
        // the elements.
        renderContent(ctx, mouseX, mouseY);
        renderElements(ctx, mouseX, mouseY, partialTick);
        renderForeground(ctx, mouseX, mouseY);
    }

    /**
     * Draws what lies under the elements: background, title and {@link #render}.
     */
    public void renderContent(RenderContext ctx, int mouseX, int mouseY)
    {
        renderBackground(ctx);
        renderTitle(ctx);
        render(ctx, mouseX, mouseY);
    }

    public void renderElements(RenderContext ctx, int mouseX, int mouseY, float partialTick)
    {
        for (CoreUiElement element : elements)
        {
            element.render(ctx, mouseX, mouseY, partialTick);
        }
    }

    /**
     * Darkens the world behind the screen.
     */
    public void renderBackground(RenderContext ctx)
    {
        getRenderAdapter().drawRect(ctx, 0, 0, getRenderAdapter().getScreenWidth(), getRenderAdapter().getScreenHeight(), 0xC0101010);
    }

    /**
     * Draws the translated title centred above the GUI.
     */
    protected void renderTitle(RenderContext ctx)
    {
        String text = translateToString(title);
        getRenderAdapter().drawText(ctx, text, getGuiSize().getHorizontalCenter(getRenderAdapter().getTextWidth(text)), getGuiSize().getY(-12), 0xFFFFFFFF);
    }

    /**
     * Draws the screen's own content, under its elements.
     */
    public void render(RenderContext ctx, int mouseX, int mouseY)
    {
    }

    /**
     * Draws over the elements: their overlays, the hovered element's tooltip and the notifications.
     */
    public void renderForeground(RenderContext ctx, int mouseX, int mouseY)
    {
        for (CoreUiElement element : elements)
        {
            element.renderForeground(ctx, mouseX, mouseY);
        }

        // No tooltip is drawn while a dropdown is open, since its list may cover the elements
        // under the mouse.
        if (getOpenDropdown() == null)
        {
            // Scanning from the end picks the element added last, which is the one drawn on top,
            // and shows only its tooltip.
            for (int i = elements.size() - 1; i >= 0; i--)
            {
                if (elements.get(i).isVisible() && elements.get(i).isMouseOverElement(mouseX, mouseY))
                {
                    elements.get(i).renderTooltip(ctx, mouseX, mouseY);
                    break;
                }
            }
        }

        notifications.render(ctx, getRenderAdapter());
    }

    /**
     * Draws a panel texture over the bounds, nine-sliced (corners kept, edges and centre stretched) along each axis
     * that is not stretched whole.
     */
    public void renderTextureWithBounds(RenderContext ctx, Identifier texture, Core2DBounds bounds, boolean stretchX, boolean stretchY)
    {
        // Each axis is cut at four positions. With bounds x 10, width 100 and no stretch, xs = 10,
        // 14, 106, 110 and us = 0, 4, 12, 16, so the 8-pixel texture centre stretches over 92
        // pixels. When stretched the border is 0, xs = 10, 10, 110, 110, and only the middle slice
        // draws, with the whole texture.
        int[] xs = slices(bounds.getX(), bounds.getWidth(), stretchX ? 0 : PANEL_BORDER);
        int[] ys = slices(bounds.getY(), bounds.getHeight(), stretchY ? 0 : PANEL_BORDER);
        int[] us = slices(0, PANEL_TEXTURE_SIZE, stretchX ? 0 : PANEL_BORDER);
        int[] vs = slices(0, PANEL_TEXTURE_SIZE, stretchY ? 0 : PANEL_BORDER);

        for (int row = 0; row < 3; row++)
        {
            for (int col = 0; col < 3; col++)
            {
                // Zero-size slices are skipped, as on a stretched axis or a panel narrower than
                // twice the border.
                if (xs[col + 1] > xs[col] && ys[row + 1] > ys[row])
                {
                    getRenderAdapter().drawTexture(ctx, texture, xs[col], ys[row], xs[col + 1] - xs[col], ys[row + 1] - ys[row],
                            PANEL_TEXTURE_SIZE, PANEL_TEXTURE_SIZE, us[col], vs[row], us[col + 1] - us[col], vs[row + 1] - vs[row]);
                }
            }
        }
    }

    private static int[] slices(int start, int length, int border)
    {
        // The border is capped at half the length so corners never overlap. A width of 6 keeps 3
        // on each side and leaves an empty middle slice.
        int kept = Math.min(border, length / 2);
        return new int[]{ start, start + kept, start + length - kept, start + length };
    }

    // EVENTS

    private CoreUiElement getOpenDropdown()
    {
        // Only the first open dropdown counts.
        return elements.stream().filter(element -> element instanceof CoreDropdown<?> dropdown && dropdown.isOpen()).findFirst().orElse(null);
    }

    private void setFocused(CoreUiElement element)
    {
        // Focusing the same element again does not make it lose focus.
        if (focused != null && focused != element)
        {
            focused.loseFocus();
        }
        focused = element;
    }

    /**
     * An open dropdown takes the click first, then the focused element, then the others.
     */
    public boolean mouseClicked(int mouseX, int mouseY, int button)
    {
        CoreUiElement dropdown = getOpenDropdown();
        if (dropdown != null)
        {
            // An open dropdown takes every click, even one outside it, so nothing else is clicked
            // until it closes.
            dropdown.mouseClicked(mouseX, mouseY, button);
            return true;
        }

        // The focused element is asked first, and it keeps focus when it takes the click.
        if (focused != null && focused.isVisible() && focused.mouseClicked(mouseX, mouseY, button))
        {
            return true;
        }

        // The loop runs over a copy, so a click handler that changes the element list does not
        // break it.
        for (CoreUiElement element : List.copyOf(elements))
        {
            // The focused element was already asked above.
            if (element != focused && element.isVisible() && element.mouseClicked(mouseX, mouseY, button))
            {
                setFocused(element);
                return true;
            }
        }

        // A click that no element takes clears focus.
        setFocused(null);
        return false;
    }

    public boolean mouseReleased(int mouseX, int mouseY, int button)
    {
        boolean handled = false;
        for (CoreUiElement element : elements)
        {
            // Every element sees the release, without stopping at the first that handles it, so
            // each can end its own drag.
            handled |= element.mouseReleased(mouseX, mouseY, button);
        }
        return handled;
    }

    public boolean mouseDragged(int mouseX, int mouseY, int button)
    {
        // Drags, like keys and typed characters, go only to the focused element.
        return focused != null && focused.mouseDragged(mouseX, mouseY, button);
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double delta)
    {
        for (CoreUiElement element : elements)
        {
            // The first visible element in list order that takes the scroll wins, unlike tooltips,
            // which favour the last.
            if (element.isVisible() && element.mouseScrolled(mouseX, mouseY, delta))
            {
                return true;
            }
        }
        return false;
    }

    public boolean keyPressed(int keyCode, int scanCode, int modifiers)
    {
        return focused != null && focused.keyPressed(keyCode, scanCode, modifiers);
    }

    public boolean charTyped(char codePoint, int modifiers)
    {
        return focused != null && focused.charTyped(codePoint, modifiers);
    }

    // PLATFORM

    /**
     * @param key The lang key, without the {@code craftcreator.} prefix
     * @return the translation, or the full key ({@code craftcreator.} + key) when there is none
     */
    public static String translateToString(String key, Object... args)
    {
        // The mod id prefix is added here, so callers pass keys without it.
        return getCurrentUiAdapter().translate(CraftCreatorAPI.MOD_ID + "." + key, args);
    }

    public static RenderAdapter getRenderAdapter()
    {
        return CraftCreatorAPI.get().getPlatform().getRenderAdapter();
    }

    public static UiAdapter<?> getCurrentUiAdapter()
    {
        return CraftCreatorAPI.get().getPlatform().getUiAdapter();
    }
}
