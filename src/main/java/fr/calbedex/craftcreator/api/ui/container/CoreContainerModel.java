package fr.calbedex.craftcreator.api.ui.container;

import fr.calbedex.craftcreator.api.blockentity.CoreBlockPos;
import fr.calbedex.craftcreator.api.ui.screen.CoreContainerScreenDefinition;

/**
 * A container opened at a block: its slots and the screen that shows it.
 */
public abstract class CoreContainerModel
{
    private CoreBlockPos blockEntityPos;
    private CoreContainerScreenDefinition<?> screenDefinition;

    public abstract ContainerLayout getLayout();

    protected abstract CoreContainerScreenDefinition<?> createScreenDefinition();

    /**
     * @return the screen of this container, made on first use
     */
    public CoreContainerScreenDefinition<?> getScreenDefinition()
    {
        if (screenDefinition == null)
        {
            screenDefinition = createScreenDefinition();
        }
        return screenDefinition;
    }

    /**
     * @return the position of the block the container was opened at, null for a model not opened at a block
     */
    public CoreBlockPos getBlockEntityPos()
    {
        return blockEntityPos;
    }

    public void setBlockEntityPos(CoreBlockPos blockEntityPos)
    {
        this.blockEntityPos = blockEntityPos;
    }
}
