/*
 * Draws a button whose look follows its enabled, selected and hovered flags, and runs its action
 * on a left click. The frame, fill and label all come from CoreButtonStyle, so the look is shared
 * with other button-like elements such as dropdowns.
 */
package fr.calbedex.craftcreator.api.ui.elements;

import fr.calbedex.craftcreator.api.render.RenderContext;

/**
 * A button running an action on click.
 */
public class CoreButton extends CoreUiElement
{
    private final Runnable onClick;
    private String label;
    private boolean enabled = true;
    private boolean selected;

    public CoreButton(String id, int x, int y, int width, int height, String label, Runnable onClick, String tooltip)
    {
        super(CoreUiElementType.BUTTON, id, x, y, width, height, tooltip);
        this.label = label;
        this.onClick = onClick;
    }

    @Override
    public void render(RenderContext ctx, int mouseX, int mouseY, float partialTick)
    {
        if (!isVisible())
        {
            return;
        }

        CoreButtonStyle.State state = CoreButtonStyle.State.of(enabled, selected, isMouseOver(mouseX, mouseY));
        CoreButtonStyle.draw(getRenderAdapter(), ctx, getBounds(), state);
        CoreButtonStyle.drawLabel(getRenderAdapter(), ctx, getBounds(), label, state);
    }

    @Override
    public boolean mouseClicked(int mouseX, int mouseY, int button)
    {
        // Only mouse button 0 inside the bounds is handled; anything else returns false so the
        // click can reach other elements.
        if (!isMouseOver(mouseX, mouseY) || button != 0)
        {
            return false;
        }

        // A disabled button still returns true below, taking the click without running the action.
        if (enabled)
        {
            onClick.run();
        }

        return true;
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }
}
