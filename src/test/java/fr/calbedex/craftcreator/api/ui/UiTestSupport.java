/*
 * Gives tests a player's view of whichever screen the client has open. openDefinition pulls the
 * core definition out of a ForgeScreen. element and clickButton search that definition's elements
 * by id or by visible button label. click and type then send a left click at an element's centre,
 * or typed characters, to the same screen. Every helper reads the current screen at call time, so
 * each one acts on whatever screen an earlier click opened.
 */
package fr.calbedex.craftcreator.api.ui;

import example.ExampleHost;
import fr.calbedex.craftcreator.api.ui.elements.CoreButton;
import fr.calbedex.craftcreator.api.ui.elements.CoreUiElement;
import fr.calbedex.craftcreator.api.ui.screen.CoreScreenDefinition;
import fr.calbedex.craftcreator.platform.screen.ForgeScreen;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

/**
 * Reads and clicks the open screen as a player would.
 */
public final class UiTestSupport
{
    private UiTestSupport()
    {
    }

    public static void boot()
    {
        ExampleHost.boot();
    }

    public static CoreScreenDefinition<?> openDefinition()
    {
        // Yields null when no screen is open or the open screen is not a ForgeScreen.
        return Minecraft.getInstance().screen instanceof ForgeScreen screen ? screen.getDefinition() : null;
    }

    /**
     * @return the texts drawn in one frame of the open screen
     */
    public static List<String> frameTexts()
    {
        GuiGraphics frame = Minecraft.getInstance().renderFrame(0, 0);
        return frame.getDrawnTexts().stream().map(GuiGraphics.DrawnText::text).toList();
    }

    public static CoreUiElement element(String id)
    {
        // Takes the first element whose id matches; with no match, orElseThrow throws
        // NoSuchElementException.
        return openDefinition().getElements().stream().filter(element -> element.getId().equals(id)).findFirst().orElseThrow();
    }

    /**
     * Clicks the middle of the visible button with this label.
     */
    public static void clickButton(String label)
    {
        CoreUiElement button = openDefinition().getElements().stream()
                .filter(element -> element instanceof CoreButton b && b.isVisible() && b.getLabel().equals(label))
                .findFirst().orElseThrow(() -> new AssertionError("no visible button " + label));
        click(button);
    }

    public static void click(CoreUiElement element)
    {
        // Both centres are read with a zero offset and button 0 is passed, making this a left
        // click at the element's midpoint.
        Minecraft.getInstance().screen.mouseClicked(element.getBounds().getHorizontalCenter(0), element.getBounds().getVerticalCenter(0), 0);
    }

    public static void type(String text)
    {
        text.chars().forEach(c -> Minecraft.getInstance().screen.charTyped((char) c, 0));
    }
}
