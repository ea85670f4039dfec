package fr.calbedex.craftcreator.api.ui.screen;

import com.google.gson.JsonObject;

/**
 * The data a screen keeps, as JSON.
 */
public interface ScreenData
{
    void load(JsonObject jsonObject);

    JsonObject save();
}
