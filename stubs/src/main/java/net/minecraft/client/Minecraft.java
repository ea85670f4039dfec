/* Stand-in for Minecraft 1.21.1, the host game: only what Craft Creator calls. */
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft
{
    private static final Minecraft INSTANCE = new Minecraft();

    public ClientLevel level;
    public LocalPlayer player;
    public Screen screen;
    public final Font font = new Font();
    public final KeyboardHandler keyboardHandler = new KeyboardHandler();
    private final Window window = new Window(480, 270);

    public static Minecraft getInstance()
    {
        return INSTANCE;
    }

    public Window getWindow()
    {
        return window;
    }

    public void setScreen(Screen newScreen)
    {
        if (screen != null)
        {
            screen.removed();
        }
        screen = newScreen;
        if (newScreen != null)
        {
            newScreen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    /** Draws one frame of the open screen and hands it back (stand-in only: the game draws to its window). */
    public GuiGraphics renderFrame(int mouseX, int mouseY)
    {
        GuiGraphics graphics = new GuiGraphics(window.getGuiScaledWidth(), window.getGuiScaledHeight());
        if (screen != null)
        {
            screen.render(graphics, mouseX, mouseY, 0);
        }
        return graphics;
    }
}
