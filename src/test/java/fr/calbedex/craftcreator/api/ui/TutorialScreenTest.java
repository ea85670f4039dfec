/*
 * Checks the tutorial screen's paging and its Back button on a booted test client, clicking
 * buttons by label and reading the drawn texts. The screen has four pages, hides the previous
 * arrow on the first and the next arrow on the last, and Back closes the screen when the parent is
 * null or reopens the given parent otherwise.
 */
package fr.calbedex.craftcreator.api.ui;

import static fr.calbedex.craftcreator.api.ui.UiTestSupport.clickButton;
import static fr.calbedex.craftcreator.api.ui.UiTestSupport.frameTexts;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.calbedex.craftcreator.CraftCreatorAPI;
import fr.calbedex.craftcreator.impl.model.screen.TutorialScreen;

import java.util.List;

import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TutorialScreenTest
{
    @BeforeAll
    static void boot()
    {
        UiTestSupport.boot();
    }

    @Test
    void pagesMoveWithNextAndPreviousWhichHideAtTheEndsAndBackCloses()
    {
        CraftCreatorAPI.get().getPlatform().getUiAdapter().openScreen(new TutorialScreen(null));

        List<String> first = frameTexts();
        assertTrue(first.containsAll(List.of("Craft Creator Tutorial", "Recipe creators", "1 / 4", ">", "Back")), first.toString());
        assertTrue(first.stream().anyMatch(text -> text.startsWith("Place a recipe creator block")));
        assertFalse(first.contains("<"));

        // Three next clicks move from page 1 to page 4, the last.
        clickButton(">");
        clickButton(">");
        clickButton(">");
        List<String> last = frameTexts();
        assertTrue(last.containsAll(List.of("Managing recipes", "4 / 4", "<")), last.toString());
        assertFalse(last.contains(">"));

        clickButton("<");
        assertTrue(frameTexts().containsAll(List.of("Export", "3 / 4")));

        clickButton("Back");
        assertNull(Minecraft.getInstance().screen);
    }

    @Test
    void backReturnsToTheParentScreen()
    {
        TutorialScreen parent = new TutorialScreen(null);
        CraftCreatorAPI.get().getPlatform().getUiAdapter().openScreen(new TutorialScreen(parent));

        clickButton("Back");

        // Back reopens the very parent instance, not a new screen.
        assertSame(parent, UiTestSupport.openDefinition());
    }
}
