/*
 * Lets the core code drive the client's UI. A screen definition is shown by wrapping it in a
 * ForgeScreen, and closing sets no screen. The clipboard, the Shift state and translations come
 * straight from the game client.
 */
package fr.calbedex.craftcreator.platform.adapters;

import fr.calbedex.craftcreator.api.platform.UiAdapter;
import fr.calbedex.craftcreator.api.ui.screen.CoreScreenDefinition;
import fr.calbedex.craftcreator.platform.screen.ForgeScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.language.I18n;

/**
 * Shows screen definitions in Minecraft screens, and gives them the clipboard, the keyboard and the translations.
 */
public class ForgeUiAdapter implements UiAdapter<Screen>
{
    @Override
    public void openScreen(CoreScreenDefinition<?> screen)
    {
        Minecraft.getInstance().setScreen(new ForgeScreen(screen));
    }

    @Override
    public void closeScreen()
    {
        // Setting a null screen returns the player to the game view.
        Minecraft.getInstance().setScreen(null);
    }

    @Override
    public void setClipboard(String text)
    {
        Minecraft.getInstance().keyboardHandler.setClipboard(text);
    }

    @Override
    public boolean isShiftKeyDown()
    {
        return Screen.hasShiftDown();
    }

    @Override
    public String translate(String key, Object... args)
    {
        // Formats the key's translation with the arguments. If the key has no translation, I18n
        // returns the key itself.
        return I18n.get(key, args);
    }
}
