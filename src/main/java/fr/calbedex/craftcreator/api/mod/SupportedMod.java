package fr.calbedex.craftcreator.api.mod;

import fr.calbedex.craftcreator.CraftCreatorAPI;

/**
 * The mods whose recipes can be created.
 */
public enum SupportedMod
{
    MINECRAFT("minecraft"),
    BOTANIA("botania"),
    THERMAL("thermal"),
    CREATE("create");

    private final String modId;

    SupportedMod(String modId)
    {
        this.modId = modId;
    }

    public String getModId()
    {
        return modId;
    }

    /**
     * @return true when KubeJS, needed to remove and replace recipes, is loaded
     */
    public static boolean isKubeJSLoaded()
    {
        return CraftCreatorAPI.get().getPlatform().getGameDataProvider().getModIds().contains("kubejs");
    }
}
