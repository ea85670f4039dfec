/* Stand-in for Mojang's Blaze3D, shipped with the host game: only what Craft Creator calls. */
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

/** The game window: its GUI-scaled size, and the keys held down (set by the example or a test). */
public class Window
{
    private final int guiScaledWidth;
    private final int guiScaledHeight;
    private final Set<Integer> keysDown = new HashSet<>();

    public Window(int guiScaledWidth, int guiScaledHeight)
    {
        this.guiScaledWidth = guiScaledWidth;
        this.guiScaledHeight = guiScaledHeight;
    }

    public int getGuiScaledWidth()
    {
        return guiScaledWidth;
    }

    public int getGuiScaledHeight()
    {
        return guiScaledHeight;
    }

    public boolean isKeyDown(int key)
    {
        return keysDown.contains(key);
    }

    public void setKeyDown(int key, boolean down)
    {
        if (down)
        {
            keysDown.add(key);
        }
        else
        {
            keysDown.remove(key);
        }
    }
}
