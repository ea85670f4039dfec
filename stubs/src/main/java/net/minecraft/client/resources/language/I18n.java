/* Stand-in for Minecraft 1.21.1, the host game: only what Craft Creator calls. */
package net.minecraft.client.resources.language;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;

import net.neoforged.fml.ModList;
import net.neoforged.neoforgespi.language.IModInfo;

/** The en_us language: the assets/&lt;namespace&gt;/lang/en_us.json of every loaded mod, read on first use. */
public final class I18n
{
    private static Map<String, String> language;

    private I18n()
    {
    }

    /**
     * Unlike the game, whose I18n uses the language that is set from the resource packs for the
     * chosen locale on each reload, this stub reads only en_us files from the class path, once, on
     * first lookup.
     */
    private static Map<String, String> language()
    {
        if (language == null)
        {
            language = new HashMap<>();
            for (IModInfo mod : ModList.get().getMods())
            {
                try
                {
                    for (URL url : Collections.list(I18n.class.getClassLoader().getResources("assets/" + mod.getModId() + "/lang/en_us.json")))
                    {
                        try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))
                        {
                            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                            json.entrySet().forEach(e -> language.put(e.getKey(), e.getValue().getAsString()));
                        }
                    }
                }
                catch (IOException e)
                {
                    throw new UncheckedIOException(e);
                }
            }
        }
        return language;
    }

    /** The translation of the key formatted with the arguments, the key itself when it has none. */
    public static String get(String key, Object... args)
    {
        String value = language().getOrDefault(key, key);
        try
        {
            return String.format(value, args);
        }
        catch (IllegalFormatException e)
        {
            return "Format error: " + value;
        }
    }
}
