/*
 * Builds a recipe-removal filter from five combo boxes (id, type, mod, input item or tag, output
 * item) and sends it to the server as a REMOVE request for the KubeJS exporter. buildFilter keeps
 * only trimmed, non-blank fields. While no message is showing, every frame counts how many client
 * recipes match the current filter and draws that count in the status line. Server replies arrive
 * through onManagementState, which stores a coloured message that replaces the count for five
 * seconds. A missing KubeJS warning outranks both.
 */
package fr.calbedex.craftcreator.impl.model.screen;

import com.google.gson.JsonObject;

import fr.calbedex.craftcreator.CraftCreatorAPI;
import fr.calbedex.craftcreator.api.mod.SupportedMod;
import fr.calbedex.craftcreator.api.mod.SupportedRecipeExporter;
import fr.calbedex.craftcreator.api.net.RecipeManagementRequest;
import fr.calbedex.craftcreator.api.net.RecipeManagementState;
import fr.calbedex.craftcreator.api.platform.GameDataProvider;
import fr.calbedex.craftcreator.api.render.RenderContext;
import fr.calbedex.craftcreator.api.ui.elements.Core2DBounds;
import fr.calbedex.craftcreator.api.ui.elements.CoreButton;
import fr.calbedex.craftcreator.api.ui.elements.CoreComboBox;
import fr.calbedex.craftcreator.api.ui.screen.CoreScreenDefinition;
import fr.calbedex.craftcreator.api.ui.screen.RecipeManagementListener;
import fr.calbedex.craftcreator.api.ui.screen.ScreenData;
import fr.calbedex.craftcreator.recipe.RecipeFilters;
import fr.calbedex.craftcreator.recipe.model.Recipe;
import fr.calbedex.craftcreator.utils.Identifier;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Sends a KubeJS request removing the recipes matching a filter of typed fields.
 */
public class RemoveRecipeScreen extends CoreScreenDefinition<RemoveRecipeScreen.RemoveRecipeScreenData> implements RecipeManagementListener
{
    private static final int FIELD_WIDTH = 220;

    /**
     * Vertical step between field rows: the field of ordinal n sits 20 + n * 26 pixels below the
     * panel top, so OUTPUT (ordinal 4) is at 124.
     */
    private static final int ROW = 26;

    private static final int MESSAGE_DURATION_MS = 5000;

    private final CoreScreenDefinition<?> parent;

    /**
     * Fetched once in the constructor and scanned for the live match count; it is not refetched
     * while the screen stays open.
     */
    private final List<Recipe> gameRecipes;

    /**
     * The combo currently on screen for each field, rebuilt by initElements. The EnumMap iterates
     * in enum order, so filter keys are added as id, type, mod, input, output.
     */
    private final Map<Field, CoreComboBox> fields = new EnumMap<>(Field.class);

    /**
     * Null until the first message; render only shows it within MESSAGE_DURATION_MS of
     * messageTime.
     */
    private String message;

    private int messageColor;

    private long messageTime;

    public RemoveRecipeScreen(CoreScreenDefinition<?> parent)
    {
        super(Identifier.fromMod("remove_recipe_screen"), "screen.remove_manager.title", new RemoveRecipeScreenData(), Core2DBounds.ofSize(240, 200));
        this.parent = parent;
        this.gameRecipes = provider().getClientRecipes();
    }

    @Override
    protected void initElements(int screenWidth, int screenHeight)
    {
        // Typed values are copied out of the old combos before the map is cleared, so rebuilt
        // combos keep them. On the first call the map is empty and every field starts blank.
        Map<Field, String> previousValues = new EnumMap<>(Field.class);
        fields.forEach((previousField, previousCombo) -> previousValues.put(previousField, previousCombo.getValue()));
        fields.clear();

        var gui = getGuiSize();

        for (Field field : Field.values())
        {
            // Each combo's row comes from its field's ordinal. Its suggestion list comes from the
            // field's supplier, and its id is the same key used later as the filter property name.
            CoreComboBox combo = new CoreComboBox(field.key, gui.getX(10), gui.getY(20 + field.ordinal() * ROW),
                    FIELD_WIDTH, 14, translateToString(field.labelKey), previousValues.getOrDefault(field, ""), field.placeholder, field.tooltip, field.values);
            fields.put(field, combo);
            addElement(combo);
        }

        CoreButton removeButton = new CoreButton("remove", gui.getX(10), gui.getBottom(-28), 120, 18, translateToString(
                "screen.remove_manager.button.remove"), this::remove, "Remove every recipe matching all the filled fields");
        // Without KubeJS the Remove button is disabled, and render shows the reason in the status
        // line; Back stays usable.
        removeButton.setEnabled(SupportedMod.isKubeJSLoaded());
        addElement(removeButton);

        addElement(new CoreButton("back", gui.getX(134), gui.getBottom(-28), 50, 18, translateToString("screen.button.back"),
                () -> getCurrentUiAdapter().openScreen(this.parent), null));
    }

    /**
     * Example: with mod "  minecraft " and every other field blank, the result is
     * {"mod":"minecraft"}. A whitespace-only field adds nothing.
     */
    private JsonObject buildFilter()
    {
        JsonObject filter = new JsonObject();
        fields.forEach((field, combo) ->
        {
            String value = combo.getValue().trim();
            if(!value.isEmpty()) filter.addProperty(field.key, value);
        });
        return filter;
    }

    private void remove()
    {
        JsonObject filter = buildFilter();

        // An empty filter is refused locally with a message, so a request is only sent with at
        // least one condition.
        if(filter.size() == 0)
        {
            showMessage("Fill at least one field", false);
            return;
        }

        CraftCreatorAPI.get().getPlatform().getNetworkInteractionAdapter().sendManagementRequestToServer(new RecipeManagementRequest(
                RecipeManagementRequest.Action.REMOVE, SupportedRecipeExporter.KUBE_JS, filter));
    }

    @Override
    public void onManagementState(RecipeManagementState state)
    {
        // Replies without feedback show nothing. On success the translated message gets a reminder
        // that /reload is needed.
        if(state.getFeedback() != null)
            showMessage(translateToString(state.getFeedback().getMessageKey(), "") + (state.isSuccess() ? " - /reload to apply" : ""), state.isSuccess());
    }

    private void showMessage(String text, boolean success)
    {
        this.message = text;
        // Green for success, red for failure; the timestamp starts the five-second display window.
        this.messageColor = success ? 0xFF7BE07B : 0xFFFF6B6B;
        this.messageTime = System.currentTimeMillis();
    }

    @Override
    public void renderBackground(RenderContext ctx)
    {
        super.renderBackground(ctx);
        renderTextureWithBounds(ctx, GUI_TEXTURE, getGuiSize(), false, false);
    }

    @Override
    public void render(RenderContext ctx, int mouseX, int mouseY)
    {
        var gui = getGuiSize();

        int y = gui.getBottom(-42);

        // Status priority: KubeJS missing, then a message younger than five seconds, then the
        // match count. With no filled field, the last branch draws nothing.
        if(!SupportedMod.isKubeJSLoaded())
        {
            getRenderAdapter().drawText(ctx, "KubeJS is needed to remove recipes", gui.getX(10), y, 0xFFFF6B6B);
        }
        else if(this.message != null && System.currentTimeMillis() - this.messageTime < MESSAGE_DURATION_MS)
        {
            getRenderAdapter().drawText(ctx, this.message, gui.getX(10), y, this.messageColor);
        }
        else
        {
            JsonObject filter = buildFilter();
            if(filter.size() > 0)
            {
                // Recomputed every frame by testing each cached recipe against the current filter.
                // A count of 0 is drawn in red to warn that nothing would be removed.
                long count = this.gameRecipes.stream().filter(recipe -> RecipeFilters.matches(filter, recipe)).count();
                getRenderAdapter().drawText(ctx, count + " recipe(s) will be removed", gui.getX(10), y, count > 0 ? 0xFFE0E0E0 : 0xFFFF6B6B);
            }
        }
    }

    /**
     * key is both the combo id and the filter property; labelKey is translated for the label.
     * values is a supplier, so suggestion lists are built from the game data provider only when
     * asked for.
     */
    private enum Field
    {
        ID("id", "screen.remove_manager.button.has_id", "minecraft:stick", "Id of the recipe", () ->
            provider().getClientRecipes().stream().map(Recipe::getId).map(Identifier::toString).toList()),

        TYPE("type", "screen.remove_manager.button.has_type", "minecraft:smelting", "Type of the recipes", () ->
            provider().getRecipeTypeIds().stream().map(Identifier::toString).toList()),

        MOD("mod", "screen.remove_manager.button.has_mod", "minecraft", "Mod adding the recipes", () ->
            provider().getModIds()),

        /**
         * Only the input field offers tags (prefixed with "#"), matching the "Item or #tag"
         * tooltip; output suggestions are plain items.
         */
        INPUT("input", "screen.remove_manager.button.has_input_item", "minecraft:oak_planks", "Item or #tag used by the recipes", () ->
            itemsAndTags(true)),

        OUTPUT("output", "screen.remove_manager.button.has_output_item", "minecraft:stick", "Item made by the recipes", () ->
            itemsAndTags(false));

        private final String key;

        private final String labelKey;

        private final String placeholder;

        private final String tooltip;

        private final Supplier<List<String>> values;

        Field(String key, String labelKey, String placeholder, String tooltip, Supplier<List<String>> values)
        {
            this.key = key;
            this.labelKey = labelKey;
            this.placeholder = placeholder;
            this.tooltip = tooltip;
            this.values = values;
        }
    }

    private static GameDataProvider provider()
    {
        return CraftCreatorAPI.get().getPlatform().getGameDataProvider();
    }

    /**
     * Package-visible because ReplaceRecipeScreen reuses it. The stream result is copied into an
     * ArrayList so tags can be appended. Item ids come first, then each tag id with a "#" prefix,
     * e.g. a tag minecraft:logs becomes "#minecraft:logs".
     */
    static List<String> itemsAndTags(boolean withTags)
    {
        List<String> values = new ArrayList<>(provider().getItemIds().stream().map(Identifier::toString).toList());
        if(withTags) provider().getItemTagIds().forEach(tag -> values.add("#" + tag));
        return values;
    }

    /**
     * Stateless screen data: load ignores its input and save returns an empty object.
     */
    public static class RemoveRecipeScreenData implements ScreenData
    {
        @Override
        public void load(JsonObject jsonObject)
        {
        }

        @Override
        public JsonObject save()
        {
            return new JsonObject();
        }
    }
}
