package fr.calbedex.craftcreator.api.render;

/**
 * The per-frame drawing handle that screens hand to the {@link fr.calbedex.craftcreator.api.platform.RenderAdapter};
 * the platform wraps its own drawing object in it.
 */
public final class RenderContext
{
    private final Object handle;

    public RenderContext(Object handle)
    {
        this.handle = handle;
    }

    /**
     * @return the platform's drawing object of this frame
     */
    @SuppressWarnings("unchecked")
    public <T> T getHandle()
    {
        return (T) handle;
    }
}
