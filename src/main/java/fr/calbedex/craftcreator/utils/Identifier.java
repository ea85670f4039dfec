package fr.calbedex.craftcreator.utils;

import fr.calbedex.craftcreator.CraftCreatorAPI;

import java.util.Objects;

/**
 * A platform-independent resource id, {@code namespace:path}.
 */
public final class Identifier
{
    private final String namespace;
    private final String path;

    private Identifier(String namespace, String path)
    {
        this.namespace = namespace;
        this.path = path;
    }

    /**
     * @param id {@code namespace:path}, or a path alone in the {@code minecraft} namespace
     * @return The identifier
     */
    public static Identifier from(String id)
    {
        int colon = id.indexOf(':');
        return colon < 0 ? new Identifier("minecraft", id) : new Identifier(id.substring(0, colon), id.substring(colon + 1));
    }

    public static Identifier from(String namespace, String path)
    {
        return new Identifier(namespace, path);
    }

    /**
     * @param path The path
     * @return The identifier in the mod's namespace
     */
    public static Identifier fromMod(String path)
    {
        return new Identifier(CraftCreatorAPI.MOD_ID, path);
    }

    public String getNamespace()
    {
        return namespace;
    }

    public String getPath()
    {
        return path;
    }

    @Override
    public String toString()
    {
        return namespace + ":" + path;
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof Identifier other && namespace.equals(other.namespace) && path.equals(other.path);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(namespace, path);
    }
}
