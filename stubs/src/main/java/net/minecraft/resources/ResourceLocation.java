/* Stand-in for Minecraft 1.21.1, the host game: only what Craft Creator calls. */
package net.minecraft.resources;

public final class ResourceLocation
{
    private final String namespace;
    private final String path;

    private ResourceLocation(String namespace, String path)
    {
        this.namespace = namespace;
        this.path = path;
    }

    /**
     * Checks nothing, unlike the game, which throws on characters a namespace or path may not
     * hold.
     */
    public static ResourceLocation fromNamespaceAndPath(String namespace, String path)
    {
        return new ResourceLocation(namespace, path);
    }

    public static ResourceLocation withDefaultNamespace(String path)
    {
        return new ResourceLocation("minecraft", path);
    }

    public static ResourceLocation parse(String id)
    {
        int colon = id.indexOf(':');
        return colon < 0 ? withDefaultNamespace(id) : new ResourceLocation(id.substring(0, colon), id.substring(colon + 1));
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
        return o instanceof ResourceLocation other && toString().equals(other.toString());
    }

    @Override
    public int hashCode()
    {
        return toString().hashCode();
    }
}
