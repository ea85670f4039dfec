/*
 * Holds an immutable description of a slot-based recipe creator screen: its texture and layout,
 * slots, parameters, recipe type variants, drawn decorations and the writer that produces the
 * recipe JSON. It is built only through Builder, whose writer call ends the chain and runs the
 * private constructor; the constructor copies the lists and checks the required parts.
 * SlotRecipeContext reads slots, params and indexOf from it to resolve names. getVariant maps a
 * selected variant name back to its recipe type and falls back to the first variant.
 */
package fr.calbedex.craftcreator.recipe.slot;

import com.google.gson.JsonObject;

import fr.calbedex.craftcreator.api.mod.SupportedMod;
import fr.calbedex.craftcreator.recipe.utils.RecipeEntry;
import fr.calbedex.craftcreator.utils.Identifier;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

/**
 * Declarative description of a slot-based creator screen: its texture, slots, parameters, variants and decorations, and a writer that turns the screen into the recipe JSON.
 */
public class SlotRecipeType
{
    private final Identifier id;
    private final SupportedMod mod;
    private final String title;
    private final Identifier icon;
    private final Identifier texture;
    private final int textureSize;
    private final int guiWidth;
    private final int guiHeight;
    private final int inventoryX;
    private final int inventoryY;
    private final List<SlotSpec> slots;
    private final List<ParamSpec> params;
    private final List<Variant> variants;
    private final VariantSelector variantSelector;
    private final Writer writer;
    /**
     * Optional reader that turns a recipe JSON back into entries; it stays null unless inputReader
     * was called on the builder.
     */
    private final Function<JsonObject, List<RecipeEntry>> inputReader;
    /**
     * Two elements, x then y, or null when titleAt was never called.
     */
    private final int[] titlePosition;
    private final int titleColor;
    private final int arrowColor;
    private final int arrowOutline;
    private final List<Decoration> decorations;

    private SlotRecipeType(Builder builder)
    {
        this.id = builder.id;
        this.mod = builder.mod;
        this.title = builder.title;
        // The icon has no default, so icon() must be called before writer() or construction throws
        // a NullPointerException with the message "icon".
        this.icon = Objects.requireNonNull(builder.icon, "icon");
        this.texture = builder.texture;
        this.textureSize = builder.textureSize;
        this.guiWidth = builder.guiWidth;
        this.guiHeight = builder.guiHeight;
        this.inventoryX = builder.inventoryX;
        this.inventoryY = builder.inventoryY;
        this.slots = List.copyOf(builder.slots);
        this.params = List.copyOf(builder.params);
        // With no declared variant, one default variant is made from the builder's name (used as
        // both name and label), its recipe type id and the screen icon; declared variants replace
        // it entirely, so recipeType() then has no effect.
        this.variants = builder.variants.isEmpty()
            ? List.of(new Variant(builder.name, builder.recipeTypeId, builder.name, icon))
            : List.copyOf(builder.variants);
        // The selector is required only when there are at least two variants and is dropped
        // otherwise, even if one was configured.
        this.variantSelector = variants.size() > 1 ? Objects.requireNonNull(builder.variantSelector, "variant selector") : null;
        // writer() sets this just before building, so the check fails only when null is passed to
        // it.
        this.writer = Objects.requireNonNull(builder.writer, "writer");
        this.inputReader = builder.inputReader;
        this.titlePosition = builder.titlePosition;
        this.titleColor = builder.titleColor;
        this.arrowColor = builder.arrowColor;
        this.arrowOutline = builder.arrowOutline;
        this.decorations = List.copyOf(builder.decorations);
    }

    public static Builder builder(SupportedMod mod, String name)
    {
        return new Builder(mod, name);
    }

    /**
     * @return the recipe type of the first (default) variant
     */
    public Identifier getRecipeTypeId()
    {
        // The list is never empty, because the constructor always keeps at least the default
        // variant.
        return variants.get(0).recipeTypeId();
    }

    /**
     * @return every recipe type of the family this screen edits (a single id unless variants are declared)
     */
    public List<Identifier> getRecipeTypeIds()
    {
        // One id per variant, in declaration order.
        return variants.stream().map(Variant::recipeTypeId).toList();
    }

    /**
     * @return the variant declared under the name, the screen's default one if none matches
     */
    public Variant getVariant(String name)
    {
        // An unknown name gives the first variant rather than failing.
        return variants.stream()
            .filter(v -> v.name().equals(name))
            .findFirst()
            .orElse(variants.get(0));
    }

    /**
     * @return index of the named slot, -1 if unknown
     */
    public int indexOf(String slotName)
    {
        // A linear scan that returns the first match, so when names are duplicated the later slots
        // can't be reached by name.
        for(int i = 0; i < slots.size(); i++)
            if(slots.get(i).name().equals(slotName))
                return i;

        return -1;
    }

    public Optional<ParamSpec> getParam(String key)
    {
        // The first declared param with the key wins; the result is empty when none matches.
        return params.stream().filter(p -> p.key().equals(key)).findFirst();
    }

    public Identifier getId()
    {
        return id;
    }

    public SupportedMod getMod()
    {
        return mod;
    }

    public String getTitle()
    {
        return title;
    }

    public Identifier getIcon()
    {
        return icon;
    }

    public Identifier getTexture()
    {
        return texture;
    }

    public int getTextureSize()
    {
        return textureSize;
    }

    public int getGuiWidth()
    {
        return guiWidth;
    }

    public int getGuiHeight()
    {
        return guiHeight;
    }

    public int getInventoryX()
    {
        return inventoryX;
    }

    public int getInventoryY()
    {
        return inventoryY;
    }

    public List<SlotSpec> getSlots()
    {
        return slots;
    }

    public List<ParamSpec> getParams()
    {
        return params;
    }

    public List<Variant> getVariants()
    {
        return variants;
    }

    /**
     * @return where to draw the variant selector, null when the screen has a single variant
     */
    public VariantSelector getVariantSelector()
    {
        return variantSelector;
    }

    public Writer getWriter()
    {
        return writer;
    }

    /**
     * @return reads the entries back from a recipe JSON, may be null
     */
    public Function<JsonObject, List<RecipeEntry>> getInputReader()
    {
        return inputReader;
    }

    /**
     * @return position of the title in the texture (x, y), null when none was set
     */
    public int[] getTitlePosition()
    {
        return titlePosition;
    }

    public int getTitleColor()
    {
        return titleColor;
    }

    public int getArrowColor()
    {
        return arrowColor;
    }

    public int getArrowOutline()
    {
        return arrowOutline;
    }

    /**
     * @return every drawn element of the screen (arrows, items, labels, parameter icons)
     */
    public List<Decoration> getDecorations()
    {
        return decorations;
    }

    /**
     * What to draw on the texture: arrows, items, labels or parameter icons.
     */
    public sealed interface Decoration permits Arrow, Item, Label, ParamIcon {}

    /** A drawn arrow. */
    public record Arrow(int x, int y, int length, boolean down) implements Decoration {}

    /** A fixed item drawing. */
    public record Item(Identifier itemId, int x, int y) implements Decoration {}

    /** A text label. */
    public record Label(String text, int x, int y, int color) implements Decoration {}

    /** An item icon picked by a parameter value. */
    public record ParamIcon(String paramKey, int x, int y, Map<String, Identifier> icons) implements Decoration {}

    /**
     * One option of the screen's variant selector, tied to a recipe type.
     */
    public record Variant(String name, Identifier recipeTypeId, String label, Identifier icon)
    {
    }

    /**
     * Position and size of the variant selector on the screen texture.
     */
    public record VariantSelector(int x, int y, int width, int height, boolean showIcon)
    {
    }

    /**
     * Builds the recipe JSON from the typed slots and parameter values.
     */
    @FunctionalInterface
    public interface Writer
    {
        /**
         * Adds the recipe fields to out in place, reading slots and params through the context.
         */
        void write(SlotRecipeContext context, JsonObject out);
    }

    /**
     * Collects the screen description, starting from defaults derived from the mod id and name
     * that later calls can override; writer() must be the last call because it builds the type.
     */
    public static class Builder
    {
        private Identifier id;
        private final String name;
        private final SupportedMod mod;
        private Identifier recipeTypeId;
        private String title;
        private Identifier icon;
        private Identifier texture;
        /**
         * Layout defaults: texture size 256 and a 176 by 166 GUI, with the inventory origin at (8,
         * 84).
         */
        private int textureSize = 256;
        private int guiWidth = 176;
        private int guiHeight = 166;
        private int inventoryX = 8;
        private int inventoryY = 84;
        private final List<SlotSpec> slots = new ArrayList<>();
        private final List<ParamSpec> params = new ArrayList<>();
        private final List<Variant> variants = new ArrayList<>();
        private VariantSelector variantSelector;
        private Writer writer;
        private Function<JsonObject, List<RecipeEntry>> inputReader;
        private int[] titlePosition;
        private int titleColor = 0xFFFFC94A;
        private int arrowColor = 0xFFE3B553;
        private int arrowOutline = 0xFF5A3E16;
        private final List<Decoration> decorations = new ArrayList<>();

        private Builder(SupportedMod mod, String name)
        {
            this.mod = mod;
            this.name = name;
            // Defaults derive from the mod id and name, e.g. mod id "foo" and name "bar" give an
            // id from "foo_bar", a recipe type from ("foo", "bar"), the title key
            // "screen.foo_recipe_creator.bar.title" and the texture
            // "textures/gui/container/foo/bar_recipe_creator.png".
            this.id = Identifier.fromMod(mod.getModId() + "_" + name);
            this.recipeTypeId = Identifier.from(mod.getModId(), name);
            this.title = "screen." + mod.getModId() + "_recipe_creator." + name + ".title";
            this.texture = Identifier.fromMod("textures/gui/container/" + mod.getModId() + "/" + name + "_recipe_creator.png");
        }

        public Builder id(String path)
        {
            this.id = Identifier.fromMod(path);
            return this;
        }

        public Builder recipeType(String recipeTypeId)
        {
            // Used only for the default variant and ignored once variant() has been called.
            this.recipeTypeId = Identifier.from(recipeTypeId);
            return this;
        }

        public Builder title(String title)
        {
            this.title = title;
            return this;
        }

        public Builder icon(String itemId)
        {
            this.icon = Identifier.from(itemId);
            return this;
        }

        public Builder texture(String path)
        {
            this.texture = Identifier.fromMod(path);
            return this;
        }

        public Builder gui(int textureSize, int width, int height, int inventoryX, int inventoryY)
        {
            this.textureSize = textureSize;
            this.guiWidth = width;
            this.guiHeight = height;
            this.inventoryX = inventoryX;
            this.inventoryY = inventoryY;
            return this;
        }

        public Builder slot(SlotSpec slot)
        {
            slots.add(slot);
            return this;
        }

        /**
         * Adds input slots named &lt;prefix&gt;_0, &lt;prefix&gt;_1,... from x,y pairs.
         */
        public Builder inputs(String prefix, int... xy)
        {
            // Consumes x,y pairs, e.g. inputs("input", 10, 20, 30, 20) adds input_0 at (10, 20)
            // and input_1 at (30, 20); a trailing odd value is ignored. Numbering restarts at 0 on
            // each call, so reusing a prefix repeats names.
            for(int i = 0; i < xy.length / 2; i++)
                slot(SlotSpec.input(prefix + "_" + i, xy[i * 2], xy[i * 2 + 1]));

            return this;
        }

        /**
         * Adds output slots named &lt;prefix&gt;_0, &lt;prefix&gt;_1,... from x,y pairs.
         */
        public Builder outputs(String prefix, int... xy)
        {
            for(int i = 0; i < xy.length / 2; i++)
                slot(SlotSpec.output(prefix + "_" + i, xy[i * 2], xy[i * 2 + 1]));

            return this;
        }

        public Builder param(ParamSpec param)
        {
            params.add(param);
            return this;
        }

        /**
         * Declares a recipe type of the family this screen edits. With several variants, variantSelector is mandatory.
         */
        public Builder variant(String name, String recipeTypeId, String label, String iconItemId)
        {
            // Order matters: the first declared variant becomes the default for getRecipeTypeId
            // and getVariant.
            variants.add(new Variant(name, Identifier.from(recipeTypeId), label, Identifier.from(iconItemId)));
            return this;
        }

        public Builder variantSelector(int x, int y, int width, int height, boolean showIcon)
        {
            this.variantSelector = new VariantSelector(x, y, width, height, showIcon);
            return this;
        }

        public Builder inputReader(Function<JsonObject, List<RecipeEntry>> inputReader)
        {
            this.inputReader = inputReader;
            return this;
        }

        /**
         * Draws the title at these texture coordinates.
         */
        public Builder titleAt(int x, int y)
        {
            // Calling again replaces the position; the colour keeps its default unless the
            // three-argument form is used.
            this.titlePosition = new int[]{ x, y };
            return this;
        }

        public Builder titleAt(int x, int y, int color)
        {
            // Sets the colour first, then delegates so that the position is stored the same way.
            this.titleColor = color;
            return titleAt(x, y);
        }

        public Builder arrowColors(int fill, int outline)
        {
            this.arrowColor = fill;
            this.arrowOutline = outline;
            return this;
        }

        public Builder arrow(int x, int y, int length)
        {
            decorations.add(new Arrow(x, y, length, false));
            return this;
        }

        public Builder arrowDown(int x, int y, int length)
        {
            decorations.add(new Arrow(x, y, length, true));
            return this;
        }

        public Builder item(String itemId, int x, int y)
        {
            decorations.add(new Item(Identifier.from(itemId), x, y));
            return this;
        }

        public Builder label(String text, int x, int y, int color)
        {
            decorations.add(new Label(text, x, y, color));
            return this;
        }

        /**
         * Draws the icon of the selected parameter value.
         */
        public Builder paramIcon(String paramKey, int x, int y, Map<String, String> iconsByValue)
        {
            Map<String, Identifier> ids = new LinkedHashMap<>();
            // Keeps the iteration order of the caller's map through a LinkedHashMap while
            // converting each item id to an Identifier.
            iconsByValue.forEach((value, item) -> ids.put(value, Identifier.from(item)));
            decorations.add(new ParamIcon(paramKey, x, y, ids));
            return this;
        }

        public SlotRecipeType writer(Writer writer)
        {
            this.writer = writer;
            // Ends the chain by building at once, so every other builder call must come before it;
            // the constructor copies the builder's lists, so later list changes on the builder
            // don't reach the built type.
            return new SlotRecipeType(this);
        }
    }
}
