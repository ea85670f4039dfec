/*
 * Declares an empty public class that has no fields, methods or behavior.
 */
package fr.calbedex.craftcreator.recipe.io;

public class IngredientTransformer
{
}
