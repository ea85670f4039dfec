package fr.calbedex.craftcreator.recipe.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * How a recipe parameter is shown: a readable name, and its value.
 */
public final class RecipeParameterFormat
{
    private static final DecimalFormat NUMBER = new DecimalFormat("0.###", DecimalFormatSymbols.getInstance(Locale.ROOT));

    private RecipeParameterFormat()
    {
    }

    /**
     * @return the parameter's name as words, capitalized: {@code processing_time} or {@code processingTime} -> {@code Processing time}
     */
    public static String name(String paramName)
    {
        String words = paramName.replaceAll("([a-z])([A-Z])", "$1 $2").replace('_', ' ').toLowerCase(Locale.ROOT);
        return words.isEmpty() ? words : Character.toUpperCase(words.charAt(0)) + words.substring(1);
    }

    /**
     * @return the value as shown: numbers with at most three decimals and whole numbers without {@code .0}
     */
    public static String value(String paramName, Object rawValue)
    {
        return rawValue instanceof Number number ? NUMBER.format(number.doubleValue()) : String.valueOf(rawValue);
    }
}
