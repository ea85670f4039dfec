/* Stand-in for Minecraft 1.21.1, the host game: only what Craft Creator calls. */
package net.minecraft.client.gui;

/** Minecraft's font metrics, plainly: 9 pixels high, 6 pixels a character. */
public class Font
{
    public final int lineHeight = 9;

    public int width(String text)
    {
        return text == null ? 0 : text.length() * 6;
    }
}
