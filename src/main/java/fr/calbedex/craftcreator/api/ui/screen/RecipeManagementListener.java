package fr.calbedex.craftcreator.api.ui.screen;

import fr.calbedex.craftcreator.api.net.RecipeManagementState;

/**
 * A screen given the server's answers to recipe management requests while it is open.
 */
public interface RecipeManagementListener
{
    void onManagementState(RecipeManagementState state);
}
