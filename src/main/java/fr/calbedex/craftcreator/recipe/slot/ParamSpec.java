/*
 * Describes one editable parameter of a slot recipe screen as a record, with factory methods that
 * turn a typed default into its string form and fill the option list for choices and booleans.
 */
package fr.calbedex.craftcreator.recipe.slot;

import java.util.List;

/**
 * Numeric, textual, boolean or choice parameter of a {@link SlotRecipeType}.
 */
public record ParamSpec(String key, String label, Type type, String defaultValue, List<String> options)
{
    public enum Type
    {
        INTEGER, FLOAT, STRING, CHOICE, BOOLEAN
    }

    public ParamSpec
    {
        // Copies the options into an unmodifiable list; a null list or a null option makes
        // List.copyOf throw.
        options = List.copyOf(options);
    }

    public static ParamSpec integer(String key, String label, int defaultValue)
    {
        return new ParamSpec(key, label, Type.INTEGER, String.valueOf(defaultValue), List.of());
    }

    public static ParamSpec decimal(String key, String label, double defaultValue)
    {
        // String.valueOf keeps the decimal part, so a default of 2 is stored as "2.0".
        return new ParamSpec(key, label, Type.FLOAT, String.valueOf(defaultValue), List.of());
    }

    public static ParamSpec text(String key, String label, String defaultValue)
    {
        return new ParamSpec(key, label, Type.STRING, defaultValue, List.of());
    }

    public static ParamSpec choice(String key, String label, String... options)
    {
        // Needs at least one option: the first becomes the default, e.g. choice(k, l, "a", "b")
        // defaults to "a".
        return new ParamSpec(key, label, Type.CHOICE, options[0], List.of(options));
    }

    public static ParamSpec bool(String key, String label, boolean defaultValue)
    {
        return new ParamSpec(key, label, Type.BOOLEAN, String.valueOf(defaultValue), List.of("true", "false"));
    }
}
