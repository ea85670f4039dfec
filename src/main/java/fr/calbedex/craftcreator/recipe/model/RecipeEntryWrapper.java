/*
 * Holds a single RecipeEntry, which is fixed at construction and read back through one getter.
 */
package fr.calbedex.craftcreator.recipe.model;

import fr.calbedex.craftcreator.recipe.utils.RecipeEntry;

public class RecipeEntryWrapper
{
	private final RecipeEntry entry;

	public RecipeEntry getEntry()
	{
		return entry;
	}

	public RecipeEntryWrapper(RecipeEntry entry)
	{
		this.entry = entry;
	}
}
