package fr.calbedex.craftcreator.api.ui.screen;

import fr.calbedex.craftcreator.api.render.RenderContext;
import fr.calbedex.craftcreator.api.ui.container.CoreContainerModel;
import fr.calbedex.craftcreator.api.ui.elements.Core2DBounds;
import fr.calbedex.craftcreator.utils.Identifier;

/**
 * A screen over a container: its background texture, whose size is the screen's GUI size, with the container's
 * slots drawn by the platform over it.
 *
 * @param <D> The data the screen keeps
 */
public abstract class CoreContainerScreenDefinition<D extends ScreenData> extends CoreScreenDefinition<D>
{
    private final CoreContainerModel parentContainerModel;

    protected CoreContainerScreenDefinition(CoreContainerModel parentContainerModel, Identifier id, String title, D data)
    {
        super(id, title, data, Core2DBounds.ofSize(0, 0));
        this.parentContainerModel = parentContainerModel;
    }

    public abstract Identifier getBackgroundTexture();

    /**
     * @return the width and height of the texture file
     */
    public abstract int getTextureFileSize();

    /**
     * @return the size of the drawn part of the texture, from its top left corner
     */
    public abstract Core2DBounds getBackgroundTextureSize();

    @Override
    public Core2DBounds getSize()
    {
        return getBackgroundTextureSize();
    }

    public CoreContainerModel getParentContainerModel()
    {
        return parentContainerModel;
    }

    @Override
    public void renderBackground(RenderContext ctx)
    {
        super.renderBackground(ctx);
        Core2DBounds gui = getGuiSize();
        getRenderAdapter().drawTexture(ctx, getBackgroundTexture(), gui.getX(), gui.getY(), gui.getWidth(), gui.getHeight(),
                getTextureFileSize(), getTextureFileSize(), 0, 0, gui.getWidth(), gui.getHeight());
    }
}
