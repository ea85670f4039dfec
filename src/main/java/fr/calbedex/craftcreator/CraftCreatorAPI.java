package fr.calbedex.craftcreator;

import fr.calbedex.craftcreator.api.platform.CraftCreatorPlatform;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Entry point of the platform-independent code: the mod id, the logger and the platform the mod runs on.
 */
public final class CraftCreatorAPI
{
    public static final String MOD_ID = "craftcreator";

    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    private static CraftCreatorAPI instance;

    private final CraftCreatorPlatform platform;

    private CraftCreatorAPI(CraftCreatorPlatform platform)
    {
        this.platform = platform;
    }

    /**
     * Sets the platform up; the mod class calls it before anything reads the API.
     *
     * @param platform The platform the mod runs on
     */
    public static void init(CraftCreatorPlatform platform)
    {
        instance = new CraftCreatorAPI(platform);
    }

    public static CraftCreatorAPI get()
    {
        return instance;
    }

    public CraftCreatorPlatform getPlatform()
    {
        return platform;
    }
}
