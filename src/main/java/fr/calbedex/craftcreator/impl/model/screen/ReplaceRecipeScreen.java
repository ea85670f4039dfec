/*
 * Builds a replace request with a dropdown and five combo boxes. The dropdown chooses whether
 * recipe inputs or outputs are changed. FROM and TO name the item or tag to swap, and optional ID,
 * TYPE and MOD fields narrow which recipes are touched. buildReplacement turns these into a JSON
 * object with kind, filter, from and to. Every field edit and kind change rebuilds it to recount
 * affected client recipes. The Replace click rebuilds it again, validates it and sends a REPLACE
 * request for the KubeJS exporter. When a recipe is given, its id pre-fills the ID filter and its
 * entries head the FROM suggestions. Server feedback replaces the count for five seconds.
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
import fr.calbedex.craftcreator.api.ui.elements.CoreDropdown;
import fr.calbedex.craftcreator.api.ui.screen.CoreScreenDefinition;
import fr.calbedex.craftcreator.api.ui.screen.RecipeManagementListener;
import fr.calbedex.craftcreator.api.ui.screen.ScreenData;
import fr.calbedex.craftcreator.recipe.RecipeFilters;
import fr.calbedex.craftcreator.recipe.model.Recipe;
import fr.calbedex.craftcreator.recipe.utils.RecipeEntry;
import fr.calbedex.craftcreator.utils.Identifier;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Sends a KubeJS request replacing an item by another in the inputs (or outputs) of
 * the filtered recipes, and shows how many recipes it affects.
 */
public class ReplaceRecipeScreen extends CoreScreenDefinition<ReplaceRecipeScreen.ReplaceRecipeScreenData> implements RecipeManagementListener
{
    private static final int FIELD_WIDTH = 220;

    private static final int ROW = 24;

    private static final int MESSAGE_DURATION_MS = 5000;

    private final CoreScreenDefinition<?> parent;

    /**
     * May be null; then there is no ID pre-fill and FROM suggestions are only the generic item
     * list.
     */
    private final Recipe recipe;

    private final List<Recipe> gameRecipes;

    private final Map<Field, CoreComboBox> fields = new EnumMap<>(Field.class);

    /**
     * Kept as a field so it survives initElements; the dropdown's selected index is taken from it
     * when rebuilt.
     */
    private Kind kind = Kind.INPUT;

    /**
     * Cached count, refreshed by updateAffected on edits and kind changes rather than every frame
     * as in the remove screen.
     */
    private int affected;

    private String message;

    private int messageColor;

    private long messageTime;

    public ReplaceRecipeScreen(CoreScreenDefinition<?> parent, Recipe recipe)
    {
        super(Identifier.fromMod("replace_recipe_screen"), "screen.replace_manager.title",
                new ReplaceRecipeScreenData(), Core2DBounds.ofSize(240, 200 + 12));
        this.parent = parent;
        this.recipe = recipe;
        this.gameRecipes = provider().getClientRecipes();
    }

    @Override
    protected void initElements(int screenWidth, int screenHeight)
    {
        Map<Field, String> previousValues = new EnumMap<>(Field.class);
        fields.forEach((previousField, previousCombo) -> previousValues.put(previousField, previousCombo.getValue()));
        fields.clear();

        var gui = getGuiSize();

        int x = gui.getX(10);

        // The anonymous subclass replaces the dropdown's displayed text with a readable phrase for
        // each Kind.
        addElement(new CoreDropdown<>("kind", x, gui.getY(10), FIELD_WIDTH, 16, true, List.of(Kind.values()), kind.ordinal(),
                "Part of the recipes to change", this::setKind)
        {
            @Override
            public String getSelectedValueAsString()
            {
                return getSelectedValue() == Kind.INPUT ? "Replace in inputs" : "Replace in outputs";
            }
        });

        for (Field field : Field.values())
        {
            // The 14-pixel gap applies only to filter fields. FROM sits at 40 and TO at 64, while
            // ID, TYPE and MOD land at 102, 126 and 150, leaving room for the header render draws
            // 20 pixels above ID.
            int y = gui.getY(40 + field.ordinal() * ROW + (field.isFilter ? 14 : 0));
            // pre-fill the first filter field with the recipe edited, if any
            String initial = previousValues.getOrDefault(field, field == Field.ID && this.recipe != null ? this.recipe.getId().toString() : "");
            CoreComboBox combo = new CoreComboBox(field.key, x, y, FIELD_WIDTH, 14, field.label,
                    initial, field.placeholder, field.tooltip, () -> getValues(field));
            // Every edit recounts the affected recipes, which is why render can read the cached
            // count.
            combo.setOnChange(value -> updateAffected());
            fields.put(field, combo);
            addElement(combo);
        }

        CoreButton replaceButton = new CoreButton("replace", x, gui.getBottom(-28), 90, 18, "Replace", this::replace,
                "Write the replacement in the KubeJS script");
        replaceButton.setEnabled(SupportedMod.isKubeJSLoaded());
        addElement(replaceButton);

        addElement(new CoreButton("back", x + 94, gui.getBottom(-28), 50, 18, translateToString("screen.button.back"),
                () -> getCurrentUiAdapter().openScreen(this.parent), null));

        // Counts once for restored or pre-filled values, so the status line is right before any
        // edit.
        updateAffected();
    }

    private void setKind(Kind newKind)
    {
        // Reselecting the current kind, or a null selection, changes nothing and skips a recount.
        if(newKind == null || newKind == this.kind) return;
        this.kind = newKind;
        // Only FROM and TO depend on kind, so only they get fresh suppliers; ID, TYPE and MOD
        // suggestions are unchanged.
        this.fields.get(Field.FROM).setValues(() -> getValues(Field.FROM));
        this.fields.get(Field.TO).setValues(() -> getValues(Field.TO));
        updateAffected();
    }

    private List<String> getValues(Field field)
    {
        // Insertion order with no duplicates: the edited recipe's own entries stay first in FROM
        // even though itemsAndTags lists them again.
        Set<String> values = new LinkedHashSet<>();
        switch(field)
        {
            case FROM ->
            {
                if(this.recipe != null)
                {
                    List<RecipeEntry> entries = this.kind == Kind.INPUT ? this.recipe.getInputs() : this.recipe.getOutputs();
                    entries.forEach(entry -> values.add((entry.isTag() ? "#" : "") + entry.getId()));
                }
                // Tags are offered only when replacing inputs, matching the later check that
                // rejects a tag as an output replacement.
                values.addAll(RemoveRecipeScreen.itemsAndTags(this.kind == Kind.INPUT));
            }
            case TO -> values.addAll(RemoveRecipeScreen.itemsAndTags(this.kind == Kind.INPUT));
            // Uses the list cached at construction, while TYPE and MOD ask the provider each time.
            case ID -> this.gameRecipes.forEach(r -> values.add(r.getId().toString()));
            case TYPE -> provider().getRecipeTypeIds().forEach(id -> values.add(id.toString()));
            case MOD -> values.addAll(provider().getModIds());
        }
        return new ArrayList<>(values);
    }

    private String value(Field field)
    {
        CoreComboBox combo = fields.get(field);
        // Before initElements builds the combos a field reads as empty, which makes
        // buildReplacement return null.
        return combo == null ? "" : combo.getValue().trim();
    }

    /**
     * Example: kind INPUT, from "minecraft:stick", to "minecraft:bone", no filters gives
     * {"kind":"input","filter":{"input":"minecraft:stick"},"from":"minecraft:stick","to":"minecraft:bone"}.
     * If mod "minecraft" is filled, the filter becomes {"mod":"minecraft"} and no input key is
     * added.
     */
    private JsonObject buildReplacement()
    {
        String from = value(Field.FROM);
        String to = value(Field.TO);
        // Returns null if either side is blank; callers treat null as "nothing to replace".
        if(from.isEmpty() || to.isEmpty()) return null;

        JsonObject filter = new JsonObject();
        for(Field field : Field.values())
        {
            if(field.isFilter && !value(field).isEmpty()) filter.addProperty(field.key, value(field));
        }
        // Without an explicit filter, the recipes concerned are those having the item to replace
        if(filter.size() == 0) filter.addProperty(this.kind == Kind.INPUT ? "input" : "output", from);

        JsonObject replacement = new JsonObject();
        replacement.addProperty("kind", this.kind == Kind.INPUT ? "input" : "output");
        replacement.add("filter", filter);
        replacement.addProperty("from", from);
        replacement.addProperty("to", to);
        return replacement;
    }

    private void updateAffected()
    {
        JsonObject replacement = buildReplacement();
        // A null replacement counts as 0 affected recipes; otherwise each cached recipe is tested
        // with RecipeFilters.affects.
        this.affected = replacement == null ? 0 : (int) this.gameRecipes.stream().filter(r -> RecipeFilters.affects(replacement, r)).count();
    }

    private void replace()
    {
        JsonObject replacement = buildReplacement();

        if(replacement == null)
        {
            showMessage("Fill what to replace and the replacement", false);
            return;
        }
        // Compared after trimming and as raw text, so an item and a tag with the same id are not
        // treated as equal.
        if(replacement.get("from").getAsString().equals(replacement.get("to").getAsString()))
        {
            showMessage("The replacement is the same item", false);
            return;
        }
        // For outputs, a "#" prefix on the replacement is refused before anything is sent.
        if(this.kind == Kind.OUTPUT && replacement.get("to").getAsString().startsWith("#"))
        {
            showMessage("An output must be an item, not a tag", false);
            return;
        }

        CraftCreatorAPI.get().getPlatform().getNetworkInteractionAdapter().sendManagementRequestToServer(new RecipeManagementRequest(
                RecipeManagementRequest.Action.REPLACE, SupportedRecipeExporter.KUBE_JS, replacement));
    }

    @Override
    public void onManagementState(RecipeManagementState state)
    {
        // Same handling as the remove screen: no feedback, no message; success adds the /reload
        // reminder.
        if(state.getFeedback() != null)
            showMessage(translateToString(state.getFeedback().getMessageKey(), "") + (state.isSuccess() ? " - /reload to apply" : ""),
                    state.isSuccess());
    }

    private void showMessage(String text, boolean success)
    {
        this.message = text;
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
        int x = gui.getX(10);

        // the filter fields, below the two to/with ones
        CoreComboBox firstFilter = fields.get(Field.ID);
        if(firstFilter != null)
            getRenderAdapter().drawText(ctx, "Only in recipes matching (optional)", x, firstFilter.getBounds().getY() - 20, 0xFFFFC94A);

        int infoY = gui.getBottom(-42);

        // Priority: KubeJS missing, then a recent message, then the cached count. The count
        // appears only while FROM and TO are both filled.
        if(!SupportedMod.isKubeJSLoaded())
            getRenderAdapter().drawText(ctx, "KubeJS is needed to replace items", x, infoY, 0xFFFF6B6B);
        else if(this.message != null && System.currentTimeMillis() - this.messageTime < MESSAGE_DURATION_MS)
            getRenderAdapter().drawText(ctx, this.message, x, infoY, this.messageColor);
        else if(buildReplacement() != null)
            getRenderAdapter().drawText(ctx, this.affected + " recipe(s) affected", x, infoY,
                    this.affected > 0 ? 0xFFE0E0E0 : 0xFFFF6B6B);
    }

    private enum Kind
    {
        INPUT, OUTPUT
    }

    private enum Field
    {
        /**
         * isFilter decides both layout and JSON: FROM and TO go into from/to, while ID, TYPE and
         * MOD become filter properties under their keys.
         */
        FROM("from", "Replace", "minecraft:stick", "Item or #tag to replace", false),
        TO("to", "With", "#minecraft:saplings", "New item (or #tag for inputs)", false),
        ID("id", "Recipe id", "minecraft:torch", "Only this recipe", true),
        TYPE("type", "Recipe type", "minecraft:crafting_shaped", "Only recipes of this type", true),
        MOD("mod", "Mod", "minecraft", "Only recipes of this mod", true);

        private final String key;

        private final String label;

        private final String placeholder;

        private final String tooltip;

        private final boolean isFilter;

        Field(String key, String label, String placeholder, String tooltip, boolean isFilter)
        {
            this.key = key;
            this.label = label;
            this.placeholder = placeholder;
            this.tooltip = tooltip;
            this.isFilter = isFilter;
        }
    }

    private static GameDataProvider provider()
    {
        return CraftCreatorAPI.get().getPlatform().getGameDataProvider();
    }

    /**
     * Stateless screen data: load ignores its input and save returns an empty object.
     */
    public static class ReplaceRecipeScreenData implements ScreenData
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
