/* Stand-in for Minecraft 1.21.1, the host game: only what Craft Creator calls. */
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag
{
    private final Map<String, String> strings = new HashMap<>();

    public void putString(String key, String value)
    {
        strings.put(key, value);
    }

    public String getString(String key)
    {
        return strings.getOrDefault(key, "");
    }

    public boolean contains(String key)
    {
        return strings.containsKey(key);
    }
}
