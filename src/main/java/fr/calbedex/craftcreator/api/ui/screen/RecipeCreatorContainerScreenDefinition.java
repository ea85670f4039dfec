/*
 * Builds the screen for a recipe creator block: a column of exporter and action buttons left of
 * the texture, plus setting widgets that subclasses add and that are laid out around the texture.
 * The screen's data and the behavior field are the same object, so fillBehavior writes into what
 * sendUpdates serializes, and updateData loads into what onDataUpdated receives. Export and
 * preview requests send the behavior first, then ask the server to act; replies come back through
 * onManagementState as a JSON preview screen or a notification. Ctrl + click tag cycling changes
 * the behavior and sends it at once.
 */
package fr.calbedex.craftcreator.api.ui.screen;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import fr.calbedex.craftcreator.CraftCreatorAPI;
import fr.calbedex.craftcreator.api.blockentity.BlockEntityBehavior;
import fr.calbedex.craftcreator.api.blockentity.CoreBlockPos;
import fr.calbedex.craftcreator.api.item.CoreItemStack;
import fr.calbedex.craftcreator.api.mod.SupportedMod;
import fr.calbedex.craftcreator.api.mod.SupportedRecipeExporter;
import fr.calbedex.craftcreator.api.net.RecipeManagementRequest;
import fr.calbedex.craftcreator.api.net.RecipeManagementState;
import fr.calbedex.craftcreator.api.render.RenderContext;
import fr.calbedex.craftcreator.api.ui.container.CoreContainerModel;
import fr.calbedex.craftcreator.api.ui.container.SlotDescriptor;
import fr.calbedex.craftcreator.api.ui.elements.Core2DBounds;
import fr.calbedex.craftcreator.api.ui.elements.CoreButton;
import fr.calbedex.craftcreator.api.ui.elements.CoreDropdown;
import fr.calbedex.craftcreator.api.ui.elements.CoreNotifications;
import fr.calbedex.craftcreator.api.ui.elements.CoreTheme;
import fr.calbedex.craftcreator.api.ui.elements.CoreUiElement;
import fr.calbedex.craftcreator.impl.blockentity.behaviors.SlotRecipeBehavior;
import fr.calbedex.craftcreator.impl.model.screen.JsonPreviewScreen;
import fr.calbedex.craftcreator.impl.model.screen.RecipeManagementScreen;
import fr.calbedex.craftcreator.utils.Identifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The screen of a recipe creator block: its container, the recipe settings laid out beside the texture, and the
 * buttons to choose the exporter, export the recipe, preview its JSON and open the recipe management. The behavior it edits is the block's,
 * sent to the server with {@link #sendUpdates()}.
 *
 * @param <B> The behavior of the creator's block entity
 */
public abstract class RecipeCreatorContainerScreenDefinition<B extends BlockEntityBehavior>
        extends CoreContainerScreenDefinition<RecipeCreatorContainerScreenDefinition.BehaviorData> implements RecipeManagementListener
{
    /**
     * Pretty-printing Gson used only to format the preview JSON.
     */
    private static final Gson PRETTY = new GsonBuilder().setPrettyPrinting().create();
    private static final int BUTTON_WIDTH = 80;
    /**
     * Vertical space per setting: a 10 px label above the widget, plus the widget.
     */
    private static final int SETTING_ROW = 26;

    private final B behavior;
    private final List<Setting> settings = new ArrayList<>();
    /**
     * Kept across initElements calls; it resets only when the chosen exporter is no longer
     * offered.
     */
    private SupportedRecipeExporter exporter = SupportedRecipeExporter.MINECRAFT_DATAPACK;

    private record Setting(String label, CoreUiElement element)
    {
    }

    protected RecipeCreatorContainerScreenDefinition(CoreContainerModel containerModel, B behavior, Identifier id, String title)
    {
        // Wraps the same behavior instance stored below, which the whole sync path relies on.
        super(containerModel, id, title, new BehaviorData(behavior));
        this.behavior = behavior;
    }

    public B getBehavior()
    {
        return behavior;
    }

    /**
     * @return the item drawn beside the title, null for none
     */
    protected Identifier getTitleIcon()
    {
        return null;
    }

    /**
     * @return true to draw the title above the texture, false when the screen draws it itself
     */
    protected boolean showsTitleAbove()
    {
        return true;
    }

    protected boolean hasRecipeSettings()
    {
        return false;
    }

    /**
     * Adds the recipe's setting widgets with {@link #addRecipeSetting}.
     */
    protected void addSettings()
    {
    }

    /**
     * Writes the widgets' values into the behavior, before it is sent.
     */
    protected void fillBehavior(B behavior)
    {
    }

    /**
     * Called when the block's saved behavior arrived, to show its values.
     */
    protected void onDataUpdated(B behavior)
    {
    }

    @Override
    public void initElements(int screenWidth, int screenHeight)
    {
        // Cleared so that a repeated layout does not keep settings from the previous one, whose
        // positions addRecipeSetting would otherwise still move.
        settings.clear();
        Core2DBounds gui = getGuiSize();
        // The button column is 80 px wide with a 6 px gap left of the texture.
        int x = gui.getX(-BUTTON_WIDTH - 6);

        // The KubeJS exporter is offered only when that mod is loaded.
        List<SupportedRecipeExporter> exporters = Arrays.stream(SupportedRecipeExporter.values())
                .filter(value -> value != SupportedRecipeExporter.KUBE_JS || SupportedMod.isKubeJSLoaded())
                .toList();
        // Falls back so that the exporters.indexOf call below finds the value instead of returning
        // -1.
        if (!exporters.contains(exporter))
        {
            exporter = SupportedRecipeExporter.MINECRAFT_DATAPACK;
        }

        addElement(new CoreDropdown<>("exporter", x, gui.getY(), BUTTON_WIDTH, 14, true, exporters, exporters.indexOf(exporter),
                "Where the recipe is exported", value -> exporter = value)
        {
            @Override
            public String getSelectedValueAsString()
            {
                // Any exporter other than KUBE_JS is labelled "Datapack".
                return getSelectedValue() == SupportedRecipeExporter.KUBE_JS ? "KubeJS" : "Datapack";
            }
        });
        // The offsets 18, 40 and 62 stack the 14 px dropdown and the 18 px buttons with 4 px gaps,
        // ending at 80; settings placed on the left start below that at 96.
        addElement(new CoreButton("export", x, gui.getY(18), BUTTON_WIDTH, 18, "Export",
                () -> request(RecipeManagementRequest.Action.EXPORT), "Export the recipe with the chosen exporter"));
        addElement(new CoreButton("preview", x, gui.getY(40), BUTTON_WIDTH, 18, "Preview JSON",
                () -> request(RecipeManagementRequest.Action.PREVIEW), "Show the recipe's JSON"));
        addElement(new CoreButton("recipes", x, gui.getY(62), BUTTON_WIDTH, 18, "Recipes",
                () -> getCurrentUiAdapter().openScreen(new RecipeManagementScreen()), "List, remove and replace recipes"));

        if (hasRecipeSettings())
        {
            addSettings();
        }
    }

    /**
     * Adds a setting widget beside the texture, under its label: in a column right of it, raised as high as the settings need,
     * then left of it under the buttons once the right is full.
     */
    protected void addRecipeSetting(String label, CoreUiElement element)
    {
        // Every setting is placed again on each add, so the order of calls sets the order of the
        // rows.
        settings.add(new Setting(label, element));
        addElement(element);
        Core2DBounds gui = getGuiSize();
        int lastY = getRenderAdapter().getScreenHeight() - 20;
        // lastY is the lowest top a row may have. This counts the rows that fit between y 12 and
        // lastY; for example, a screen 240 high gives lastY 220 and (220 - 12) / 26 + 1 = 9 rows
        // on the right.
        int onRight = Math.min(settings.size(), (lastY - 12) / SETTING_ROW + 1);
        // The right column starts 12 px below the texture's top, raised when its last row would
        // pass lastY. For example, 3 rows with the texture at y 200 give min(212, 220 - 52) = 168.
        int top = Math.min(gui.getY(12), lastY - (onRight - 1) * SETTING_ROW);
        for (int index = 0; index < settings.size(); index++)
        {
            Core2DBounds bounds = settings.get(index).element().getBounds();
            bounds.setX(index < onRight ? gui.getRight(10) : gui.getX(-BUTTON_WIDTH - 6));
            // Rows beyond the right column go left of the texture, under the buttons, from 96 px
            // below its top.
            bounds.setY(index < onRight ? top + index * SETTING_ROW : gui.getY(96) + (index - onRight) * SETTING_ROW);
        }
    }

    private void request(RecipeManagementRequest.Action action)
    {
        // Sent first so the server acts on the current widget values; the payload below carries
        // only the block position.
        sendUpdates();
        CoreBlockPos pos = getParentContainerModel().getBlockEntityPos();
        JsonObject payload = new JsonObject();
        payload.addProperty("x", pos.x());
        payload.addProperty("y", pos.y());
        payload.addProperty("z", pos.z());
        CraftCreatorAPI.get().getPlatform().getNetworkInteractionAdapter()
                .sendManagementRequestToServer(new RecipeManagementRequest(action, exporter, payload));
    }

    /**
     * Sends the behavior, filled from the widgets, to the block entity on the server.
     */
    public void sendUpdates()
    {
        // Writes into the object the screen data wraps, so save() right after includes the
        // widgets' values.
        fillBehavior(behavior);
        CraftCreatorAPI.get().getPlatform().getNetworkInteractionAdapter()
                .sendBehaviorToServer(getParentContainerModel().getBlockEntityPos(), getData().save());
    }

    /**
     * Shows the block's saved behavior.
     */
    public void updateData(JsonObject savedBehavior)
    {
        getData().load(savedBehavior);
        onDataUpdated(behavior);
    }

    /**
     * Ctrl + click with an item on an input slot: the slot uses the item's next tag, or its item after the last tag.
     */
    public void useTagsOf(int slot, CoreItemStack stack)
    {
        if (behavior instanceof SlotRecipeBehavior slotBehavior)
        {
            // Steps the slot through the held item's tags, then sends at once so the server's
            // tagged slots match.
            slotBehavior.cycleTag(slot, CraftCreatorAPI.get().getPlatform().getTagProvider().getTags(stack));
            sendUpdates();
        }
    }

    @Override
    public void onManagementState(RecipeManagementState state)
    {
        // A preview takes precedence over feedback; a state with neither does nothing.
        if (state.getPreview() != null)
        {
            // Copied so that removing fields does not change the state's own JSON.
            JsonObject recipe = state.getPreview().deepCopy();
            // The preview must carry a "name" field: it becomes the preview screen's title and is
            // removed from the text shown, together with "id".
            String name = recipe.remove("name").getAsString();
            recipe.remove("id");
            getCurrentUiAdapter().openScreen(new JsonPreviewScreen(this, PRETTY.toJson(recipe), name));
        }
        else if (state.getFeedback() != null)
        {
            notify(translateToString(state.getFeedback().getMessageKey()), state.isSuccess() ? CoreNotifications.Kind.SUCCESS : CoreNotifications.Kind.ERROR);
        }
    }

    @Override
    protected void renderTitle(RenderContext ctx)
    {
        if (!showsTitleAbove())
        {
            return;
        }

        String title = translateToString(getTitle());
        Identifier icon = getTitleIcon();
        // Adds 20 px for a 16 px icon and a 4 px gap, and centres the title and icon over the
        // texture.
        int width = getRenderAdapter().getTextWidth(title) + (icon == null ? 0 : 20);
        int x = getGuiSize().getHorizontalCenter(width);
        if (icon != null)
        {
            getRenderAdapter().drawItem(ctx, new CoreItemStack(icon, 1), x, getGuiSize().getY(-19), 1f);
        }
        // The title is right-aligned in that width, so it sits after the icon, or fills the width
        // when there is none.
        getRenderAdapter().drawText(ctx, title, x + width - getRenderAdapter().getTextWidth(title), getGuiSize().getY(-14), 0xFFFFFFFF);
    }

    @Override
    public void render(RenderContext ctx, int mouseX, int mouseY)
    {
        Core2DBounds gui = getGuiSize();
        // Two passes, first the settings right of the texture and then those left of it; a setting
        // counts as left when its x is less than the texture's.
        for (boolean leftSide : new boolean[] {false, true})
        {
            List<Setting> side = settings.stream().filter(setting -> setting.element().getBounds().getX() < gui.getX() == leftSide).toList();
            if (side.isEmpty())
            {
                continue;
            }

            // The panel covers all of the side's widgets, 6 px further left and 12 px higher for
            // the labels, and right to the wider of the widget or its label. For example, a widget
            // at 300,100 sized 60x14 with a 70 px label gives a panel at 294,88 sized 82x32.
            int left = side.stream().mapToInt(setting -> setting.element().getBounds().getX(-6)).min().orElse(0);
            int top = side.stream().mapToInt(setting -> setting.element().getBounds().getY(-12)).min().orElse(0);
            int right = side.stream().mapToInt(setting -> Math.max(setting.element().getBounds().getRight(),
                    setting.element().getBounds().getX(getRenderAdapter().getTextWidth(setting.label())))).max().orElse(0);
            int bottom = side.stream().mapToInt(setting -> setting.element().getBounds().getBottom()).max().orElse(0);
            renderTextureWithBounds(ctx, GUI_TEXTURE, Core2DBounds.of(left, top, right + 6 - left, bottom + 6 - top), false, false);
        }
        for (Setting setting : settings)
        {
            // Each label is drawn 10 px above its widget.
            getRenderAdapter().drawText(ctx, setting.label(), false, setting.element().getBounds().getX(), setting.element().getBounds().getY(-10), CoreTheme.TEXT);
        }
    }

    /**
     * Marks the slots that use a tag, under the elements' overlays and tooltips.
     */
    @Override
    public void renderForeground(RenderContext ctx, int mouseX, int mouseY)
    {
        if (behavior instanceof SlotRecipeBehavior slotBehavior)
        {
            for (SlotDescriptor slot : getParentContainerModel().getLayout().getSlots())
            {
                // Player inventory slots are skipped; tagged slots are looked up by slot index.
                if (slot.getType() != SlotDescriptor.SlotType.PLAYER_INVENTORY && slotBehavior.getTaggedSlots().containsKey(slot.getIndex()))
                {
                    getRenderAdapter().pushLayer(ctx, 150);
                    // The mark sits at the slot's top-left corner relative to the texture, on
                    // layer 150, and the layer is popped after each slot.
                    getRenderAdapter().drawText(ctx, "#", getGuiSize().getX(slot.getX()), getGuiSize().getY(slot.getY()), CoreTheme.ACCENT);
                    getRenderAdapter().popLayer(ctx);
                }
            }
        }
        // Called after the marks, so the elements' overlays and tooltips draw over them.
        super.renderForeground(ctx, mouseX, mouseY);
    }

    /**
     * The edited behavior as the screen's data.
     */
    public static class BehaviorData implements ScreenData
    {
        private final BlockEntityBehavior behavior;

        public BehaviorData(BlockEntityBehavior behavior)
        {
            this.behavior = behavior;
        }

        @Override
        public void load(JsonObject jsonObject)
        {
            // Passes null as the block entity; SlotRecipeBehavior's load and save ignore that
            // argument.
            behavior.load(null, jsonObject);
        }

        @Override
        public JsonObject save()
        {
            JsonObject json = new JsonObject();
            // Returns a new object on each call, filled by the behavior.
            behavior.save(null, json);
            return json;
        }
    }
}
