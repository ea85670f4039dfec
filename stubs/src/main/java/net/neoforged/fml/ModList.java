/* Stand-in for NeoForge 21.1, the host mod loader: only what Craft Creator calls. */
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.neoforgespi.language.IModInfo;

/** The loaded mods, a plain list the example or a test fills. */
public final class ModList
{
    private static final ModList INSTANCE = new ModList();

    private final List<IModInfo> mods = new ArrayList<>();

    public static ModList get()
    {
        return INSTANCE;
    }

    public List<IModInfo> getMods()
    {
        return mods;
    }
}
