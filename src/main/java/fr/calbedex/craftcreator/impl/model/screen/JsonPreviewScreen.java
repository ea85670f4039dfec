/*
 * Shows a recipe's JSON text in a JSON view inside a 300 by 210 panel. A file-name label sits
 * above it, with a Back and a Copy button below. Copy puts the held JSON string on the clipboard
 * and shows a success notification. Back does not open the parent screen locally. It asks the
 * server to reopen the parent's container, using the parent's block entity position and screen id.
 * The screen keeps no state of its own, so its screen data saves an empty JSON object.
 */
package fr.calbedex.craftcreator.impl.model.screen;

import com.google.gson.JsonObject;

import fr.calbedex.craftcreator.CraftCreatorAPI;
import fr.calbedex.craftcreator.api.net.OpenContainerRequestData;
import fr.calbedex.craftcreator.api.render.RenderContext;
import fr.calbedex.craftcreator.api.ui.elements.Core2DBounds;
import fr.calbedex.craftcreator.api.ui.elements.CoreButton;
import fr.calbedex.craftcreator.api.ui.elements.CoreJsonView;
import fr.calbedex.craftcreator.api.ui.elements.CoreNotifications;
import fr.calbedex.craftcreator.api.ui.screen.CoreScreenDefinition;
import fr.calbedex.craftcreator.api.ui.screen.RecipeCreatorContainerScreenDefinition;
import fr.calbedex.craftcreator.api.ui.screen.ScreenData;
import fr.calbedex.craftcreator.utils.Identifier;

public class JsonPreviewScreen extends CoreScreenDefinition<JsonPreviewScreen.NoData>
{
    private static final int WIDTH = 300;

    private static final int HEIGHT = 210;

    private static final int MARGIN = 8;

    private static final int BUTTON_HEIGHT = 20;

    private final RecipeCreatorContainerScreenDefinition<?> parent;

    private final String json;

    private final String recipeName;

    public JsonPreviewScreen(RecipeCreatorContainerScreenDefinition<?> parent, String json, String recipeName)
    {
        super(Identifier.fromMod("json_preview_screen"), "screen.json_preview.title", new NoData(), Core2DBounds.ofSize(WIDTH, HEIGHT));
        this.parent = parent;
        this.json = json;
        this.recipeName = recipeName;
    }

    @Override
    protected void initElements(int screenWidth, int screenHeight)
    {
        var gui = getGuiSize();

        // Shared row for both buttons. The JSON view runs from 20 pixels below the panel top down
        // to 6 pixels above this row, so its height follows the panel size instead of being fixed.
        int buttonsY = gui.getBottom(-28);

        // The view is as wide as the panel minus a MARGIN on each side, which lines its edges up
        // with the two buttons.
        addElement(new CoreJsonView("json", gui.getX(MARGIN), gui.getY(20), gui.getWidth() - 2 * MARGIN, buttonsY - gui.getY(20) - 6, json));

        addElement(new CoreButton("back", gui.getX(MARGIN), buttonsY, 60, BUTTON_HEIGHT, "Back", this::goBack, "Return to the recipe creator"));

        // At 80 wide and placed 88 in from the right edge, the Copy button ends MARGIN (8) pixels
        // from the right, mirroring Back's 8-pixel offset on the left.
        addElement(new CoreButton("copy", gui.getRight(-88), buttonsY, 80, BUTTON_HEIGHT, "Copy JSON", this::copy, "Copy the recipe's json to the clipboard"));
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
        // A null name gives an empty label rather than the text "null.json".
        String label = recipeName == null ? "" : recipeName + ".json";
        getRenderAdapter().drawText(ctx, label, getGuiSize().getX(MARGIN), getGuiSize().getY(8), 0xFF8A8A8A);
    }

    private void copy()
    {
        getCurrentUiAdapter().setClipboard(json);
        notify("JSON copied to the clipboard", CoreNotifications.Kind.SUCCESS);
    }

    private void goBack()
    {
        // The request pairs the parent container model's block entity position with the parent
        // screen's id, so this screen changes only through the server's reply.
        OpenContainerRequestData request = new OpenContainerRequestData(this.parent.getParentContainerModel().getBlockEntityPos(), this.parent.getId());

        CraftCreatorAPI.get().getPlatform().getNetworkInteractionAdapter().sendOpenContainerRequestToServer(request);
    }

    /**
     * Nothing to persist: load ignores its input and save returns a new empty object.
     */
    public static class NoData implements ScreenData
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
