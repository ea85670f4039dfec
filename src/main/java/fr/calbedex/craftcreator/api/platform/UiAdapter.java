package fr.calbedex.craftcreator.api.platform;

import fr.calbedex.craftcreator.api.ui.screen.CoreScreenDefinition;

/**
 * Opens and closes screens and gives the screens what they need of the client.
 *
 * @param <T> The platform's screen type
 */
public interface UiAdapter<T>
{
    /**
     * Shows the screen, in place of the open one.
     */
    void openScreen(CoreScreenDefinition<?> screen);

    void closeScreen();

    void setClipboard(String text);

    boolean isShiftKeyDown();

    /**
     * @return the translation of the key, the key itself when it has none
     */
    String translate(String key, Object... args);
}
