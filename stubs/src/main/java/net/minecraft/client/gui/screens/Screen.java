/* Stand-in for Minecraft 1.21.1, the host game: only what Craft Creator calls. */
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class Screen
{
    private static final int KEY_ESCAPE = 256;

    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;

    protected Screen(Component title)
    {
        this.title = title;
    }

    /** Called when the screen is shown and when the window is resized. */
    public final void init(Minecraft minecraft, int width, int height)
    {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        init();
    }

    protected void init()
    {
    }

    public Component getTitle()
    {
        return title;
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick)
    {
    }

    /**
     * In the game these hand input on to the screen's widgets; this stub has no widgets, so they
     * return false.
     */
    public boolean mouseClicked(double mouseX, double mouseY, int button)
    {
        return false;
    }

    public boolean mouseReleased(double mouseX, double mouseY, int button)
    {
        return false;
    }

    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY)
    {
        return false;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY)
    {
        return false;
    }

    public boolean keyPressed(int keyCode, int scanCode, int modifiers)
    {
        // The game first checks shouldCloseOnEsc and also moves focus with Tab and arrow keys;
        // here Escape always closes.
        if (keyCode == KEY_ESCAPE)
        {
            onClose();
            return true;
        }
        return false;
    }

    public boolean charTyped(char codePoint, int modifiers)
    {
        return false;
    }

    public void onClose()
    {
        minecraft.setScreen(null);
    }

    /** Called when another screen replaces this one. */
    public void removed()
    {
    }

    public boolean isPauseScreen()
    {
        return true;
    }

    public static boolean hasShiftDown()
    {
        return Minecraft.getInstance().getWindow().isKeyDown(340) || Minecraft.getInstance().getWindow().isKeyDown(344);
    }

    public static boolean hasControlDown()
    {
        return Minecraft.getInstance().getWindow().isKeyDown(341) || Minecraft.getInstance().getWindow().isKeyDown(345);
    }
}
