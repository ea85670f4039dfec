/*
 * Collects a recipe's named parameters in a list. setInt and setDouble replace a parameter with
 * the same name, while addParameter appends without checking, and each returns this so calls can
 * be chained.
 */
package fr.calbedex.craftcreator.recipe.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The parameters of a recipe beside its entries (cooking time, experience, mana...).
 */
public class RecipeInfos
{
    /**
     * Kept in insertion order; getParameters returns this list itself, so changes made through it
     * show here.
     */
    private final List<RecipeParameter> parameters = new ArrayList<>();

    public static RecipeInfos create()
    {
        return new RecipeInfos();
    }

    public RecipeInfos addParameter(RecipeParameter parameter)
    {
        parameters.add(parameter);
        return this;
    }

    public RecipeInfos setInt(String name, int value)
    {
        // The value is stored boxed as an Integer, while setDouble stores a Double.
        return set(new RecipeParameterNumber(name, value, true));
    }

    public RecipeInfos setDouble(String name, double value)
    {
        return set(new RecipeParameterNumber(name, value, true));
    }

    private RecipeInfos set(RecipeParameter parameter)
    {
        // Removing first keeps one parameter per name, and the new one goes to the end: setting
        // time, then xp, then time again leaves xp before time.
        parameters.removeIf(existing -> existing.getName().equals(parameter.getName()));
        return addParameter(parameter);
    }

    public List<RecipeParameter> getParameters()
    {
        return parameters;
    }

    /**
     * A named parameter.
     */
    public abstract static class RecipeParameter
    {
        private final String name;

        protected RecipeParameter(String name)
        {
            this.name = name;
        }

        public String getName()
        {
            return name;
        }

        public abstract Object getRawValue();
    }

    /**
     * A numeric parameter.
     */
    public static class RecipeParameterNumber extends RecipeParameter
    {
        private final Number value;

        /**
         * @param visible Whether the parameter is shown; every parameter is, for now
         */
        public RecipeParameterNumber(String name, Number value, boolean visible)
        {
            super(name);
            this.value = value;
        }

        @Override
        public Number getRawValue()
        {
            return value;
        }
    }
}
