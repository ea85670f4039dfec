package fr.calbedex.craftcreator.api.ui.elements;

import fr.calbedex.craftcreator.CraftCreatorAPI;
import fr.calbedex.craftcreator.api.platform.RenderAdapter;
import fr.calbedex.craftcreator.api.platform.UiAdapter;
import fr.calbedex.craftcreator.api.render.RenderContext;

import java.util.UUID;

/**
 * Base of every UI element: fixed type, id, bounds and an optional plain-text tooltip. Only render
 * and mouseClicked must be implemented. The other input handlers return false, meaning the event
 * was not handled.
 */
public abstract class CoreUiElement
{
    /**
     * The type of the element
     */
    private final CoreUiElementType type;
    /**
     * The unique id of the element
     */
    private final String id;
    /**
     * The bounds of the element in the screen (position and size)
     */
    protected final Core2DBounds bounds;
    /**
     * The tooltip of the element
     */
    private final String tooltip;
    /**
     * Whether the element is visible or not
     */
    private boolean isVisible = true;

    /**
     * Constructor of the UI element (auto generate the id)
     *
     * @param type The type of this element
     * @param x The x position of the element
     * @param y The y position of the element
     * @param width The width of the element
     * @param height The height of the element
     * @param tooltip The tooltip of the element
     */
    protected CoreUiElement(CoreUiElementType type, int x, int y, int width, int height, String tooltip)
    {
        // Each instance gets a new random id, so ids differ between any two elements built this
        // way, even ones with equal settings.
        this(type, UUID.randomUUID().toString(), Core2DBounds.of(x, y, width, height), tooltip);
    }

    /**
     * Constructor of the UI element (custom id)
     *
     * @param type The type of this element
     * @param id The unique id of the element
     * @param x The x position of the element
     * @param y The y position of the element
     * @param width The width of the element
     * @param height The height of the element
     * @param tooltip The tooltip of the element
     */
    public CoreUiElement(CoreUiElementType type, String id, int x, int y, int width, int height, String tooltip)
    {
        this(type, id, Core2DBounds.of(x, y, width, height), tooltip);
    }

    /**
     * Whether the mouse is over the element (Taking into account visibility)
     *
     * @param mouseX The x position of the mouse
     * @param mouseY The y position of the mouse
     * @return True if the mouse is over the element
     */
    protected boolean isMouseOver(int mouseX, int mouseY)
    {
        // A hidden element never reports the mouse as over it, whatever its bounds.
        if (!this.isVisible)
        {
            return false;
        }

        // Goes through getBounds, so a subclass overriding it changes the hit area too.
        return getBounds().contains(mouseX, mouseY);
    }

    /**
     * Render the element
     *
     * @param ctx The render context of the current frame
     * @param mouseX The x position of the mouse
     * @param mouseY The y position of the mouse
     * @param partialTick The partial tick
     */
    public abstract void render(RenderContext ctx, int mouseX, int mouseY, float partialTick);

    /**
     * Render what must appear above the other elements of the current frame (overlays, hovered list rows, ...).
     *
     * @param ctx The render context of the current frame
     * @param mouseX The x position of the mouse
     * @param mouseY The y position of the mouse
     */
    public void renderForeground(RenderContext ctx, int mouseX, int mouseY)
    {
    }

    /**
     * Render the tooltip of the element (if it has one)
     *
     * @param ctx The render context of the current frame
     * @param mouseX The x position of the mouse
     * @param mouseY The y position of the mouse
     */
    public void renderTooltip(RenderContext ctx, int mouseX, int mouseY)
    {
        // A null or empty tooltip draws nothing. Otherwise it is shown as a single light-gray
        // CoreTooltip line, wrapped at 220 px.
        if (tooltip != null && !tooltip.isEmpty())
        {
            CoreTooltip.of(tooltip).render(ctx, mouseX, mouseY);
        }
    }

    /**
     * The render adapter of the current platform
     *
     * @return The render adapter
     */
    protected static RenderAdapter getRenderAdapter()
    {
        // Looked up from the platform on every call rather than kept in a field.
        return CraftCreatorAPI.get().getPlatform().getRenderAdapter();
    }

    /**
     * The ui adapter of the current platform
     *
     * @return The ui adapter
     */
    protected UiAdapter<?> getUiAdapter()
    {
        return CraftCreatorAPI.get().getPlatform().getUiAdapter();
    }

    /**
     * Called when the mouse is clicked on the element
     *
     * @param mouseX The x position of the mouse
     * @param mouseY The y position of the mouse
     * @param button The button that was clicked
     * @return True if the element handled the click
     */
    public abstract boolean mouseClicked(int mouseX, int mouseY, int button);

    /**
     * Called when a key is pressed.
     *
     * @param keyCode The key code (as provided by the current platform)
     * @param scanCode The scan code (as provided by the current platform)
     * @param modifiers The modifiers (as provided by the current platform)
     * @return True if the element handled the key
     */
    public boolean keyPressed(int keyCode, int scanCode, int modifiers)
    {
        // Returning false leaves the key unhandled.
        return false;
    }

    /**
     * Called when a character is typed.
     *
     * @param codePoint The typed character
     * @param modifiers The modifiers (as provided by the current platform)
     * @return True if the element handled the character
     */
    public boolean charTyped(char codePoint, int modifiers)
    {
        return false;
    }

    /**
     * Called when the mouse wheel is scrolled.
     *
     * @param mouseX The x position of the mouse
     * @param mouseY The y position of the mouse
     * @param delta The scroll delta
     * @return True if the element handled the scroll
     */
    public boolean mouseScrolled(double mouseX, double mouseY, double delta)
    {
        return false;
    }

    /**
     * Called when the mouse is dragged.
     *
     * @param mouseX The x position of the mouse
     * @param mouseY The y position of the mouse
     * @param button The button that is dragged
     * @return True if the element handled the drag
     */
    public boolean mouseDragged(int mouseX, int mouseY, int button)
    {
        return false;
    }

    /**
     * Called when a mouse button is released.
     *
     * @param mouseX The x position of the mouse
     * @param mouseY The y position of the mouse
     * @param button The button that was released
     * @return True if the element handled the release
     */
    public boolean mouseReleased(int mouseX, int mouseY, int button)
    {
        return false;
    }

    /**
     * Called when the element loses the keyboard focus.
     */
    public void loseFocus()
    {
    }

    /**
     * Whether the mouse is over the element
     *
     * @param mouseX The x position of the mouse
     * @param mouseY The y position of the mouse
     * @return True if the mouse is over the element
     */
    public boolean isMouseOverElement(int mouseX, int mouseY)
    {
        // Public entry to the protected hover check, so hidden elements also return false here.
        return isMouseOver(mouseX, mouseY);
    }

    /**
     * Get the type of the element
     * @return The type of the element
     */
    public CoreUiElementType getType()
    {
        return type;
    }

    /**
     * Get the unique id of the element
     * @return The unique id of the element
     */
    public String getId()
    {
        return id;
    }

    /**
     * Get the bounds of the element
     * @return The bounds of the element
     */
    public Core2DBounds getBounds()
    {
        return bounds;
    }

    /**
     * Get the tooltip of the element
     * @return The tooltip of the element
     */
    public String getTooltip()
    {
        return tooltip;
    }

    /**
     * Check if the element is visible
     * @return True if the element is visible
     */
    public boolean isVisible()
    {
        return isVisible;
    }

    /**
     * Constructor of the UI element
     * @param type The type of this element
     * @param id The unique id of the element
     * @param bounds The bounds of the element
     * @param tooltip The tooltip of the element
     */
    public CoreUiElement(CoreUiElementType type, String id, Core2DBounds bounds, String tooltip)
    {
        // Stored as given. None of the values is checked for null.
        this.type = type;
        this.id = id;
        this.bounds = bounds;
        this.tooltip = tooltip;
    }

    /**
     * Set the visibility of the element
     * @param isVisible The visibility of the element
     */
    public void setVisible(boolean isVisible)
    {
        this.isVisible = isVisible;
    }
}
