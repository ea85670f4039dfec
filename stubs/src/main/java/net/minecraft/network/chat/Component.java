/* Stand-in for Minecraft 1.21.1, the host game: only what Craft Creator calls. */
package net.minecraft.network.chat;

import net.minecraft.client.resources.language.I18n;

public interface Component
{
    String getString();

    static Component literal(String text)
    {
        return () -> text;
    }

    static Component translatable(String key, Object... args)
    {
        return () -> I18n.get(key, args);
    }
}
