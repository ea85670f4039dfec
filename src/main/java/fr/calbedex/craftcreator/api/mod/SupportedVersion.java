/*
 * Lists game versions in ascending order, each with a display name and a data pack format number;
 * isGreaterOrEquals ranks them by declaration order against the version the platform reports.
 */
package fr.calbedex.craftcreator.api.mod;

import fr.calbedex.craftcreator.CraftCreatorAPI;

import java.util.Arrays;
import java.util.List;

public enum SupportedVersion
{
    V1_18_2("1.18.2", 9),
    V1_19_2("1.19.2", 10),
    V1_19_4("1.19.4", 12),
    V1_20_1("1.20.1", 15),
    V1_20_4("1.20.4", 26),
    V1_20_6("1.20.6", 41),
    V1_21_1("1.21.1", 48),
    V1_21_2("1.21.2", 57),
    V1_21_10("1.21.10", 88),
    V1_21_11("1.21.11", 0),
    V26_1_2("26.1.2", 0),
    V26_2("26.2", 0),
    V26_3("26.3", 0),
    ;

    private final String versionName;
    private final int dataPackFormat;

    /**
     * Prints the plain version name, such as 1.20.4, rather than the constant name.
     */
    @Override
    public String toString()
    {
        return versionName;
    }


    /**
     * Compares index positions, so entries must stay in ascending order; for example, running
     * 1.20.1 (index 3) checked against V1_19_2 (index 1) gives true.
     */
    public static boolean isGreaterOrEquals(SupportedVersion version)
    {
        List<SupportedVersion> versions = Arrays.stream(SupportedVersion.values()).toList();
        SupportedVersion currentVersion = CraftCreatorAPI.get().getPlatform().getMinecraftVersion();
        return versions.indexOf(currentVersion) >= versions.indexOf(version);
    }

    public String getVersionName()
    {
        return versionName;
    }

    public int getDataPackFormat()
    {
        return dataPackFormat;
    }

    SupportedVersion(String versionName, int dataPackFormat)
    {
        this.versionName = versionName;
        this.dataPackFormat = dataPackFormat;
    }
}
