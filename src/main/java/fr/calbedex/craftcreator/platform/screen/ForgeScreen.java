/*
 * Plain Minecraft screen that hosts a core screen definition. On each init it passes the screen
 * size, and it draws by handing the GuiGraphics over in a render context. Mouse, scroll, key and
 * character input are passed through, with mouse positions cast to int. Data is fetched only on
 * the first init, while later inits, such as window resizes, only redo the layout.
 */
package fr.calbedex.craftcreator.platform.screen;

import fr.calbedex.craftcreator.api.render.RenderContext;
import fr.calbedex.craftcreator.api.ui.screen.CoreScreenDefinition;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * A Minecraft screen showing a {@link CoreScreenDefinition}, to which it hands its layout, frames and input.
 */
public class ForgeScreen extends Screen
{
    private final CoreScreenDefinition<?> definition;
    /**
     * Set on the first init, so fetchData runs once even though init runs again on each resize.
     */
    private boolean fetched;

    public ForgeScreen(CoreScreenDefinition<?> definition)
    {
        // The title key is the definition's title prefixed with "craftcreator.", so "manager"
        // gives "craftcreator.manager".
        super(Component.translatable("craftcreator." + definition.getTitle()));
        this.definition = definition;
    }

    public CoreScreenDefinition<?> getDefinition()
    {
        return definition;
    }

    @Override
    protected void init()
    {
        // The layout is redone with the current size on every init, before the first fetch.
        definition.init(width, height);
        if (!fetched)
        {
            fetched = true;
            definition.fetchData();
        }
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick)
    {
        definition.renderScreen(new RenderContext(graphics), mouseX, mouseY, partialTick);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button)
    {
        return definition.mouseClicked((int) mouseX, (int) mouseY, button);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button)
    {
        return definition.mouseReleased((int) mouseX, (int) mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY)
    {
        // The drag deltas are dropped; the definition gets only the position and the button.
        return definition.mouseDragged((int) mouseX, (int) mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY)
    {
        // Only the vertical scroll amount reaches the definition.
        return definition.mouseScrolled(mouseX, mouseY, scrollY);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers)
    {
        // Keys the definition does not take fall through to Screen, which closes the screen on
        // Escape.
        return definition.keyPressed(keyCode, scanCode, modifiers) || super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers)
    {
        return definition.charTyped(codePoint, modifiers);
    }

    @Override
    public boolean isPauseScreen()
    {
        // Returning false keeps a single-player game running while the screen is open.
        return false;
    }
}
