package fr.calbedex.craftcreator.recipe.model;

import fr.calbedex.craftcreator.recipe.utils.RecipeEntry;

/**
 * A crafting grid of entries, read to build a shaped pattern.
 */
public class CraftingGrid
{
    private final RecipeEntry[][] cells;

    public CraftingGrid(int width, int height)
    {
        this.cells = new RecipeEntry[height][width];
    }

    public void set(int x, int y, RecipeEntry entry)
    {
        cells[y][x] = entry;
    }

    /**
     * @return the entry at this cell, null when empty
     */
    public RecipeEntry get(int x, int y)
    {
        return cells[y][x];
    }

    public int getWidth()
    {
        return cells.length == 0 ? 0 : cells[0].length;
    }

    public int getHeight()
    {
        return cells.length;
    }
}
