package fr.calbedex.craftcreator.impl.model.screen;

import fr.calbedex.craftcreator.api.item.CoreItemStack;
import fr.calbedex.craftcreator.api.render.RenderContext;
import fr.calbedex.craftcreator.api.ui.elements.Core2DBounds;
import fr.calbedex.craftcreator.api.ui.elements.CoreButtonStyle;
import fr.calbedex.craftcreator.api.ui.elements.CoreDropdown;
import fr.calbedex.craftcreator.api.ui.elements.CoreTextInput;
import fr.calbedex.craftcreator.api.ui.elements.CoreTooltip;
import fr.calbedex.craftcreator.api.ui.elements.CoreUiElement;
import fr.calbedex.craftcreator.api.ui.screen.RecipeCreatorContainerScreenDefinition;
import fr.calbedex.craftcreator.impl.blockentity.behaviors.SlotRecipeBehavior;
import fr.calbedex.craftcreator.impl.model.container.SlotRecipeContainerModel;
import fr.calbedex.craftcreator.recipe.slot.ParamSpec;
import fr.calbedex.craftcreator.recipe.slot.SlotRecipeType;
import fr.calbedex.craftcreator.recipe.slot.SlotSpec;
import fr.calbedex.craftcreator.utils.Identifier;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * The common screen shell for the slot-based recipe types. The layout — texture, slots, decorations and
 * arrow colors — comes from the {@link SlotRecipeType} descriptor passed at construction time: the screen
 * draws the descriptor's texture, renders its decorations (label/arrow/item) and, when the descriptor pins
 * a position, the title itself. Each parameter gets one setting widget (chosen by its
 * {@link ParamSpec#type() type}), and a type with a variant selector shows a dropdown to pick the variant.
 */
public class SlotRecipeScreenDefinition extends RecipeCreatorContainerScreenDefinition<SlotRecipeBehavior>
{
    /** Length of the arrow head along the arrow's axis. */
    private static final int ARROW_HEAD = 4;

    private final SlotRecipeType type;
    /** Param key -> its setting widget, so values can be read into (and restored from) the behavior. */
    private final Map<String, ParamWidget> paramWidgets = new HashMap<>();

    private CoreDropdown<SlotRecipeType.Variant> variantDropdown;

    public SlotRecipeScreenDefinition(SlotRecipeContainerModel containerModel)
    {
        super(containerModel, new SlotRecipeBehavior(containerModel.getType()), containerModel.getType().getId(), containerModel.getType().getTitle());
        this.type = containerModel.getType();
    }

    @Override
    public Identifier getBackgroundTexture()
    {
        return type.getTexture();
    }

    @Override
    public int getTextureFileSize()
    {
        return type.getTextureSize();
    }

    @Override
    public Core2DBounds getBackgroundTextureSize()
    {
        return Core2DBounds.ofSize(type.getGuiWidth(), type.getGuiHeight());
    }

    /** The title icon is the recipe type's own {@code icon}. */
    @Override
    protected Identifier getTitleIcon()
    {
        return type.getIcon();
    }

    /** Recipe types pinning their own {@code [x,y]} title position show the title there instead. */
    @Override
    protected boolean showsTitleAbove()
    {
        return type.getTitlePosition() == null;
    }

    @Override
    public void initElements(int screenWidth, int screenHeight)
    {
        // Both are reset before re-initialising, so repeated inits start empty. variantDropdown
        // stays null for types without a selector, which fillBehavior and onDataUpdated rely on.
        paramWidgets.clear();
        variantDropdown = null;
        super.initElements(screenWidth, screenHeight);
        SlotRecipeType.VariantSelector selector = type.getVariantSelector();
        if (selector != null)
        {
            addElement(variantDropdown = createVariantDropdown(selector));
        }
    }

    private CoreDropdown<SlotRecipeType.Variant> createVariantDropdown(SlotRecipeType.VariantSelector selector)
    {
        // This is -1 when the behavior's variant is not among the type's variants.
        int selected = type.getVariants().indexOf(getBehavior().getVariant());
        return new CoreDropdown<>("variant", getGuiSize().getX(selector.x()), getGuiSize().getY(selector.y()),
                selector.width(), selector.height(), true, type.getVariants(), selected,
                "Recipe type", this::setVariant)
        {
            @Override
            public String getSelectedValueAsString()
            {
                SlotRecipeType.Variant variant = getSelectedValue();
                return variant == null ? "" : variant.label();
            }

            @Override
            public void render(RenderContext ctx, int mouseX, int mouseY, float partialTick)
            {
                if (!selector.showIcon())
                {
                    super.render(ctx, mouseX, mouseY, partialTick);
                    return;
                }

                // In icon mode, only the selected variant's 16px item icon is drawn, centered;
                // nothing is drawn when there is no selection.
                if (!isVisible() || getSelectedValue() == null)
                {
                    return;
                }

                CoreButtonStyle.State state = CoreButtonStyle.State.of(true, false, isMouseOver(mouseX, mouseY));
                getRenderAdapter().drawItem(ctx, new CoreItemStack(getSelectedValue().icon(), 1),
                        getBounds().getHorizontalCenter(16), CoreButtonStyle.textY(getBounds(), 16, state), 1f);
            }
        };
    }

    private void setVariant(SlotRecipeType.Variant variant)
    {
        // This is an identity check, so re-selecting the current variant sends no update.
        if (variant == null || variant == getBehavior().getVariant())
        {
            return;
        }

        getBehavior().setVariant(variant.name());
        sendUpdates();
    }

    @Override
    protected boolean hasRecipeSettings()
    {
        return !type.getParams().isEmpty();
    }

    @Override
    protected void addSettings()
    {
        for (ParamSpec param : type.getParams())
        {
            String label = translateToString(param.label());
            ParamWidget widget = switch (param.type())
            {
                case INTEGER -> textWidget(param, CoreTextInput.TextInputType.INTEGER, 40, label);
                case FLOAT -> textWidget(param, CoreTextInput.TextInputType.FLOAT, 40, label);
                case STRING -> textWidget(param, CoreTextInput.TextInputType.STRING, 80, label);
                // CHOICE and BOOLEAN share a dropdown; booleans are displayed as Yes/No.
                case CHOICE, BOOLEAN -> choiceWidget(param, label);
            };
            // A duplicate param key replaces the earlier map entry, but both widgets are still
            // added as settings.
            paramWidgets.put(param.key(), widget);
            addRecipeSetting(label, widget.element());
        }
    }

    private ParamWidget textWidget(ParamSpec param, CoreTextInput.TextInputType inputType, int width, String label)
    {
        CoreTextInput input = new CoreTextInput(param.key(), inputType, 0, 0, width, 12, "",
                param.defaultValue(), param.defaultValue(), 64, label);
        input.setOnChange(value -> getBehavior().setParam(param.key(), value));
        return new ParamWidget(input, input::getValue, input::setValue);
    }

    private ParamWidget choiceWidget(ParamSpec param, String label)
    {
        List<String> options = param.options();
        CoreDropdown<String> dropdown = new CoreDropdown<>(param.key(), 0, 0, 70, 14, true, options,
                Math.max(0, options.indexOf(param.defaultValue())), label,
                value ->
                {
                    // A null selection leaves the stored param unchanged.
                    if (value != null)
                    {
                        getBehavior().setParam(param.key(), value);
                    }
                })
        {
            @Override
            public String getSelectedValueAsString()
            {
                return displayValue(param, getSelectedValue());
            }
        };

        Consumer<String> setter = value ->
        {
            // Values not among the options are ignored, so a stale stored value keeps the current
            // selection.
            if (options.contains(value))
            {
                dropdown.setSelectedValue(value);
            }
        };
        
        return new ParamWidget(dropdown, dropdown::getSelectedValue, setter);
    }

    /** Renders a stored option value for display: boolean options become Yes/No, choices get a capitalized label. */
    private static String displayValue(ParamSpec param, String value)
    {
        if (value == null || value.isEmpty())
        {
            return "";
        }

        // Any value other than a case-insensitive "true" shows as No. A choice like "stone_brick"
        // displays as "Stone brick".
        return param.type() == ParamSpec.Type.BOOLEAN ? Boolean.parseBoolean(value) ? "Yes" : "No"
                : Character.toUpperCase(value.charAt(0)) + value.substring(1).replace('_', ' ');
    }

    @Override
    protected void fillBehavior(SlotRecipeBehavior behavior)
    {
        super.fillBehavior(behavior);
        // The variant is written only when a dropdown exists and has a selection.
        if (variantDropdown != null && variantDropdown.getSelectedValue() != null)
        {
            behavior.setVariant(variantDropdown.getSelectedValue().name());
        }

        paramWidgets.forEach((key, widget) ->
        {
            String value = widget.getter().get();
            // Null widget values are skipped, so the behavior keeps whatever it already holds for
            // that key.
            if (value != null)
            {
                behavior.setParam(key, value);
            }
        });
    }

    @Override
    protected void onDataUpdated(SlotRecipeBehavior behavior)
    {
        super.onDataUpdated(behavior);
        if (variantDropdown != null)
        {
            variantDropdown.setSelectedValue(behavior.getVariant());
        }

        paramWidgets.forEach((key, widget) ->
        {
            String value = behavior.getParams().get(key);
            // Keys missing from the behavior leave the widget showing its current value.
            if (value != null)
            {
                widget.setter().accept(value);
            }
        });
    }

    @Override
    public void renderBackground(RenderContext ctx)
    {
        super.renderBackground(ctx);
        for (SlotRecipeType.Decoration decoration : type.getDecorations())
        {
            if (decoration instanceof SlotRecipeType.Arrow arrow)
            {
                // Arrows get screen coordinates here; labels pass texture coordinates because
                // drawText maps them itself.
                drawArrow(ctx, getGuiSize().getX(arrow.x()), getGuiSize().getY(arrow.y()), arrow.length(), arrow.down());
            }
            else if (decoration instanceof SlotRecipeType.Label label)
            {
                drawText(ctx, labelText(label.text()), label.x(), label.y(), label.color());
            }
        }
    }

    @Override
    public void render(RenderContext ctx, int mouseX, int mouseY)
    {
        super.render(ctx, mouseX, mouseY);
        for (SlotRecipeType.Decoration decoration : type.getDecorations())
        {
            Identifier item = getDecorationItem(decoration);
            if (item != null)
            {
                getRenderAdapter().drawItem(ctx, new CoreItemStack(item, 1),
                        getGuiSize().getX(decorationX(decoration)), getGuiSize().getY(decorationY(decoration)), 1f);
            }
        }

        // The title is drawn after the decoration items, so it appears on top of them.
        if (type.getTitlePosition() != null)
        {
            int[] position = type.getTitlePosition();
            drawText(ctx, translateToString(getTitle()), position[0], position[1], type.getTitleColor());
        }
    }

    @Override
    public void renderForeground(RenderContext ctx, int mouseX, int mouseY)
    {
        super.renderForeground(ctx, mouseX, mouseY);
        // An item stack under the mouse keeps its own tooltip; decoration and slot tooltips are
        // skipped entirely.
        if (getRenderAdapter().getItemStackUnderMouse(mouseX, mouseY) != null) return;

        for (SlotRecipeType.Decoration decoration : type.getDecorations())
        {
            Identifier item = getDecorationItem(decoration);
            if (item != null && isOver(mouseX, mouseY, decorationX(decoration), decorationY(decoration)))
            {
                CoreTooltip.create()
                        .title(getRenderAdapter().getItemName(new CoreItemStack(item, 1)), item)
                        .render(ctx, mouseX, mouseY);
                // Only the first decoration under the mouse shows a tooltip, and it also
                // suppresses any slot tooltip.
                return;
            }
        }

        for (SlotSpec slot : type.getSlots())
        {
            if (!isOver(mouseX, mouseY, slot.x(), slot.y()))
            {
                continue;
            }
            
            CoreTooltip tooltip = CoreTooltip.create()
                    .title(slotName(slot))
                    .subtitle(slot.output() ? "Output" : "Input");

            switch (slot.kind())
            {
                case FLUID -> tooltip.text("Place a bucket or any item holding the fluid", 0xFF8A8A8A);
                case BLOCK -> tooltip.text("Place the block's item", 0xFF8A8A8A);
                // For any other slot kind, only input slots mention tags.
                default -> 
                {
                    if (!slot.output()) 
                    {
                        tooltip.text("Ctrl + click with an item to use a tag", 0xFF8A8A8A);
                    }
                }
            }
            
            tooltip.render(ctx, mouseX, mouseY);
            // Only the first slot under the mouse gets a tooltip.
            return;
        }
    }

    /** Resolves a label's text: a {@code craftcreator.*} lang key when a translation exists, else the literal text. */
    private static String labelText(String text)
    {
        String translated = translateToString(text);
        // A result equal to "craftcreator." + text counts as untranslated, and the raw text is
        // shown instead.
        return translated.equals("craftcreator." + text) ? text : translated;
    }

    /** Draws text anchored at a texture point; the renderer flag depends on the color's average brightness. */
    private void drawText(RenderContext ctx, String text, int x, int y, int color)
    {
        // Sums the red, green and blue bytes and ignores alpha; an average above 100 sets the
        // renderer flag. For example, 0xFFFFFFFF gives 765 / 3 = 255 (flag set), and 0xFF404040
        // gives 192 / 3 = 64 (flag clear).
        int luminance = ((color >> 16) & 0xFF) + ((color >> 8) & 0xFF) + (color & 0xFF);
        getRenderAdapter().drawText(ctx, text, luminance / 3 > 100, getGuiSize().getX(x), getGuiSize().getY(y), color);
    }

    private boolean isOver(int mouseX, int mouseY, int x, int y)
    {
        int left = getGuiSize().getX(x);
        int top = getGuiSize().getY(y);
        // The hit box is 16x16 from the texture point, with the right and bottom edges exclusive.
        return mouseX >= left && mouseX < left + 16 && mouseY >= top && mouseY < top + 16;
    }

    private Identifier getDecorationItem(SlotRecipeType.Decoration decoration)
    {
        if (decoration instanceof SlotRecipeType.Item item)
        {
            return item.itemId();
        }
        if (decoration instanceof SlotRecipeType.ParamIcon icon)
        {
            // The icon is picked by the param's current value; a value with no entry draws nothing
            // and shows no tooltip.
            return icon.icons().get(currentParam(icon.paramKey()));
        }
        return null;
    }

    private static int decorationX(SlotRecipeType.Decoration decoration)
    {
        // Other decorations give 0, but callers only use this when getDecorationItem returned an
        // item.
        return decoration instanceof SlotRecipeType.Item item ? item.x()
                : decoration instanceof SlotRecipeType.ParamIcon icon ? icon.x() : 0;
    }

    private static int decorationY(SlotRecipeType.Decoration decoration)
    {
        return decoration instanceof SlotRecipeType.Item item ? item.y()
                : decoration instanceof SlotRecipeType.ParamIcon icon ? icon.y() : 0;
    }

    private String currentParam(String key)
    {
        String value = getBehavior().getParams().get(key);
        // Falls back to the param's default, then to "" when the type has no such param.
        return value != null ? value : type.getParam(key).map(ParamSpec::defaultValue).orElse("");
    }

    /** A readable name for a slot tooltip: {@code input_0} -> {@code Input 1}, {@code medium} -> {@code Medium}. */
    private static String slotName(SlotSpec slot)
    {
        String[] words = slot.name().split("_");
        StringBuilder name = new StringBuilder();
        for (String word : words)
        {
            if (!name.isEmpty()) name.append(' ');
            // An all-digits word is treated as an index and shifted to 1-based.
            name.append(word.chars().allMatch(Character::isDigit) ? String.valueOf(Integer.parseInt(word) + 1) : word);
        }
        // Only the first character is capitalised: "heat_source" becomes "Heat source".
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    // ---- arrow drawing ----

    /**
     * Draws an arrow of {@code length} px from the texture point, pointing right or down ({@code down=true}),
     * as an outline shape with the fill drawn on top.
     */
    private void drawArrow(RenderContext ctx, int x, int y, int length, boolean down)
    {
        // Example: length 20 gives span 5 and shaftLen 15. The shaft covers 0..14 along the axis
        // and the head columns cover 15..19, so the fill is exactly 20px long.
        int span = ARROW_HEAD + 1;     // head length: the 1px tip plus ARROW_HEAD

        int shaftLen = length - span;  // the shaft's length along the arrow axis

        // The outline is the same shape grown by 1px; the fill is drawn over it.
        drawArrowShape(ctx, x, y, shaftLen, down, 1, type.getArrowOutline());
        // Order matters: the outline goes first so the fill covers all but its 1px border. The
        // outline reaches 1px past the tip and behind the tail.
        drawArrowShape(ctx, x, y, shaftLen, down, 0, type.getArrowColor());
    }

    /**
     * Draws one arrow shape (shaft + head, grown by {@code grow} px on every side) at the texture point. Works in
     * local coordinates — {@code along} the arrow, {@code across} it — from which {@link #rect} places each
     * rectangle for the requested direction. The head is drawn as 1px-wide columns centered on the shaft.
     */
    private void drawArrowShape(RenderContext ctx, int x, int y, int shaftLen, boolean down, int grow, int color)
    {
        // The shaft.
        rect(ctx, down, x, y, -grow, 3 - grow, shaftLen + grow, 3 + 2 * grow, color);

        // The head: each column narrows by 1px on each side past the head's base.
        for (int d = -grow; d <= ARROW_HEAD + grow; d++)
        {
            // Math.min caps the half-width at ARROW_HEAD, so the outline column behind the base (d
            // = -1) is no wider than the base. With grow 0, d = 0 gives a 9px column and d = 4
            // gives the 1px tip.
            int half = Math.min(ARROW_HEAD, ARROW_HEAD - d) + grow;
            rect(ctx, down, x, y, shaftLen + d, ARROW_HEAD - half, 1, half * 2 + 1, color);
        }
    }

    /**
     * Fills a rectangle given in arrow-local coordinates — {@code along} (0 at the texture point, growing in
     * the arrow's travel direction) x {@code across} (perpendicular to it, 0 at the texture point) — mapping to
     * screen x/y in the arrow's direction. {@code length}/{@code thickness} run along / across the arrow.
     */
    private void rect(RenderContext ctx, boolean down, int x, int y, int along, int across, int length, int thickness, int color)
    {
        if (down)
        {
            // Pointing down swaps the axes, so thickness becomes the rectangle's width and length
            // its height.
            getRenderAdapter().drawRect(ctx, x + across, y + along, thickness, length, color);
        }
        else
        {
            getRenderAdapter().drawRect(ctx, x + along, y + across, length, thickness, color);
        }
    }

    /** A param's setting widget: its element plus how to read/write its value. */
    private record ParamWidget(CoreUiElement element, Supplier<String> getter, Consumer<String> setter)
    {
    }
}
