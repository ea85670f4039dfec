/*
 * Drives the recipe creator blocks end to end through the example host. A block is placed and
 * right-clicked to open its container screen, then fed items, typed text and clicks the way a
 * player would. The helpers turn slot indexes and element ids into screen coordinates. The tests
 * then check the server-side block entity, the files written under the server directory, or the
 * texts of a rendered frame. Each test uses its own block position.
 */
package fr.calbedex.craftcreator.platform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import example.ExampleHost;
import fr.calbedex.craftcreator.api.ui.elements.Core2DBounds;
import fr.calbedex.craftcreator.api.ui.elements.CoreButton;
import fr.calbedex.craftcreator.api.ui.elements.CoreDropdown;
import fr.calbedex.craftcreator.api.ui.elements.CoreJsonView;
import fr.calbedex.craftcreator.api.ui.elements.CoreTextInput;
import fr.calbedex.craftcreator.api.ui.elements.CoreUiElement;
import fr.calbedex.craftcreator.api.ui.screen.RecipeCreatorContainerScreenDefinition;
import fr.calbedex.craftcreator.impl.blockentity.behaviors.SlotRecipeBehavior;
import fr.calbedex.craftcreator.platform.block.RecipeCreatorBlockEntity;
import fr.calbedex.craftcreator.platform.screen.ForgeScreen;
import fr.calbedex.craftcreator.platform.screen.RecipeCreatorContainerScreen;
import fr.calbedex.craftcreator.recipe.creator.RecipeCreator;
import fr.calbedex.craftcreator.recipe.creator.RecipeCreators;
import fr.calbedex.craftcreator.utils.Identifier;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.ModList;
import net.neoforged.neoforgespi.language.IModInfo;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RecipeCreatorBlockTest
{
    @BeforeAll
    static void boot()
    {
        ExampleHost.boot();
    }

    private static RecipeCreatorContainerScreen open(String block, BlockPos pos)
    {
        BlockState state = ExampleHost.place(block, pos);
        ExampleHost.rightClick(state, pos);
        // assertInstanceOf fails if the right click opened any other screen, and otherwise returns
        // the screen already cast.
        return assertInstanceOf(RecipeCreatorContainerScreen.class, Minecraft.getInstance().screen);
    }

    private static RecipeCreatorContainerScreenDefinition<?> definition(RecipeCreatorContainerScreen screen)
    {
        return screen.getDefinition();
    }

    /** Puts a stack in a menu slot as the player does: carried, then clicked on the slot. */
    private static void put(RecipeCreatorContainerScreen screen, int slotIndex, String item, int count)
    {
        screen.getMenu().setCarried(new ItemStack(ExampleHost.item(item), count));
        Slot slot = screen.getMenu().getSlot(slotIndex);
        // Slot x and y are relative to the menu, so 8 is added to land inside the slot from its
        // corner, and getGuiSize().getX and getY shift the point by the gui origin into screen
        // coordinates.
        screen.mouseClicked(definition(screen).getGuiSize().getX(slot.x + 8), definition(screen).getGuiSize().getY(slot.y + 8), 0);
    }

    private static CoreUiElement element(RecipeCreatorContainerScreen screen, String id)
    {
        return definition(screen).getElements().stream().filter(element -> element.getId().equals(id)).findFirst().orElseThrow();
    }

    private static void click(RecipeCreatorContainerScreen screen, CoreUiElement element, int dy)
    {
        // dy moves the click down from the element's centre; the tests use it to reach options of
        // an open dropdown.
        screen.mouseClicked(element.getBounds().getHorizontalCenter(0), element.getBounds().getVerticalCenter(0) + dy, 0);
    }

    private static RecipeCreatorBlockEntity blockEntity(BlockPos pos)
    {
        // Reads the block entity from the server level, so the assertions see what the server kept
        // rather than what the screen shows.
        return (RecipeCreatorBlockEntity) ExampleHost.player().serverLevel().getBlockEntity(pos);
    }

    private static Path gameDir()
    {
        return ServerLifecycleHooks.getCurrentServer().getServerDirectory();
    }

    private static Path datapackRecipe(String name)
    {
        return gameDir().resolve("saves/world/datapacks/craftcreator/data/craftcreator/recipe/" + name + ".json");
    }

    @Test
    void theBlockKeepsTheItemsParameterAndVariantSetInItsScreenThroughASaveAndLoad()
    {
        BlockPos pos = new BlockPos(10, 64, 0);
        RecipeCreatorContainerScreen screen = open("furnace_recipe_creator", pos);
        put(screen, 0, "minecraft:raw_iron", 3);
        put(screen, 1, "minecraft:iron_ingot", 1);

        CoreTextInput cookingTime = (CoreTextInput) element(screen, "cookingtime");
        click(screen, cookingTime, 0);
        // Key 259 is pressed three times before the typing, after which the saved value is exactly
        // 100.
        for (int i = 0; i < 3; i++)
        {
            screen.keyPressed(259, 0, 0);
        }
        "100".chars().forEach(c -> screen.charTyped((char) c, 0));
        CoreUiElement variant = element(screen, "variant");
        click(screen, variant, 0);
        // Opens the variant dropdown, then clicks just below its bottom edge, on the option that
        // the assertions below read back as blasting.
        screen.mouseClicked(variant.getBounds().getX(4), variant.getBounds().getBottom() + 12 + 3, 0);
        Minecraft.getInstance().setScreen(null);

        // Round-trips the block entity through NBT into a fresh instance, so the assertions that
        // follow check only what save and load carry.
        CompoundTag saved = blockEntity(pos).saveWithoutMetadata(RegistryAccess.EMPTY);
        RecipeCreatorBlockEntity loaded = new RecipeCreatorBlockEntity(pos, blockEntity(pos).getBlockState());
        loaded.loadWithComponents(saved, RegistryAccess.EMPTY);
        SlotRecipeBehavior behavior = (SlotRecipeBehavior) loaded.getCoreBlockEntity().getBehavior();
        assertEquals("blasting", behavior.getVariant().name());
        assertEquals("100", behavior.getParams().get("cookingtime"));
        assertEquals(List.of("minecraft:raw_iron*3", "minecraft:iron_ingot*1"), loaded.getCoreBlockEntity().getInventory().stream()
                .map(stack -> stack.getItemId() + "*" + stack.getCount()).toList());

        // Right-clicking again must rebuild the screen from the block's stored state, as the
        // restored text and slot count show.
        ExampleHost.rightClick(blockEntity(pos).getBlockState(), pos);
        RecipeCreatorContainerScreen reopened = assertInstanceOf(RecipeCreatorContainerScreen.class, Minecraft.getInstance().screen);
        assertEquals("100", ((CoreTextInput) element(reopened, "cookingtime")).getValue());
        assertEquals(3, reopened.getMenu().getSlot(0).getItem().getCount());
    }

    @Test
    void aPlayerOutOfReachLosesTheMenuAndCannotChangeTheBlocksSettings()
    {
        BlockPos pos = new BlockPos(15, 64, 0);
        RecipeCreatorContainerScreen screen = open("furnace_recipe_creator", pos);
        assertTrue(screen.getMenu().stillValid(ExampleHost.player()));

        // Once the player is moved far away stillValid turns false. The next clicks still change
        // the screen definition's behavior to blasting, but the server block stays on smelting.
        ExampleHost.player().setPos(100, 64, 100);
        assertFalse(ExampleHost.player().containerMenu.stillValid(ExampleHost.player()));
        CoreUiElement variant = element(screen, "variant");
        click(screen, variant, 0);
        screen.mouseClicked(variant.getBounds().getX(4), variant.getBounds().getBottom() + 12 + 3, 0);
        assertEquals("blasting", ((SlotRecipeBehavior) definition(screen).getBehavior()).getVariant().name());
        assertEquals("smelting", ((SlotRecipeBehavior) blockEntity(pos).getCoreBlockEntity().getBehavior()).getVariant().name());
    }

    @Test
    void exportsTheRecipeToTheDatapackAndTheKubeJsScriptAndRefusesAnInvalidOne() throws IOException
    {
        BlockPos pos = new BlockPos(20, 64, 0);
        RecipeCreatorContainerScreen screen = open("crafting_table_recipe_creator", pos);
        put(screen, 0, "minecraft:birch_planks", 1);
        put(screen, 1, "minecraft:birch_planks", 1);
        put(screen, 9, "minecraft:stick", 2);

        // Only two planks in slots 0 and 1 and two sticks in slot 9 are set, so the export must
        // produce the one-row pattern AA with a count of 2.
        click(screen, element(screen, "export"), 0);

        assertTrue(Minecraft.getInstance().renderFrame(0, 0).getDrawnTexts().stream().anyMatch(text -> text.text().equals("Recipe exported - /reload to apply")));
        // The files are compared as parsed JSON, so key order and whitespace don't matter. The
        // file name joins the output path and the recipe type path.
        assertEquals(JsonParser.parseString("""
                {"type":"minecraft:crafting_shaped","pattern":["AA"],"key":{"A":{"item":"minecraft:birch_planks"}},"result":{"id":"minecraft:stick","count":2}}"""),
                JsonParser.parseString(Files.readString(datapackRecipe("stick_crafting_shaped"))));
        assertEquals(48, JsonParser.parseString(Files.readString(gameDir().resolve("saves/world/datapacks/craftcreator/pack.mcmeta")))
                .getAsJsonObject().getAsJsonObject("pack").get("pack_format").getAsInt());

        IModInfo kubeJs = () -> "kubejs";
        // Putting a mod info with id kubejs in the mod list lets the rebuilt screen offer the
        // script exporter; finally removes it so later tests see the usual list.
        ModList.get().getMods().add(kubeJs);
        try
        {
            // init is run again so the screen rebuilds its elements against the changed mod list.
            screen.init(Minecraft.getInstance(), screen.width, screen.height);
            click(screen, element(screen, "exporter"), 0);
            // The first click opens the exporter dropdown; the second lands 24 below its centre,
            // on the script exporter that the export click then uses.
            click(screen, element(screen, "exporter"), 2 * 12);
            click(screen, element(screen, "export"), 0);
            String script = Files.readString(gameDir().resolve("kubejs/server_scripts/craftcreator.js"));
            assertTrue(script.contains("event.custom({\"type\":\"minecraft:crafting_shaped\",\"pattern\":[\"AA\"]"), script);
            assertTrue(script.contains(").id('craftcreator:stick_crafting_shaped')"), script);
        }
        finally
        {
            ModList.get().getMods().remove(kubeJs);
        }

        // A stonecutting creator holding only an input refuses to export: it shows the missing
        // inputs and outputs message and writes no file.
        RecipeCreatorContainerScreen empty = open("minecraft_stonecutting", new BlockPos(21, 64, 0));
        put(empty, 0, "minecraft:stone", 1);
        click(empty, element(empty, "export"), 0);
        assertTrue(Minecraft.getInstance().renderFrame(0, 0).getDrawnTexts().stream().anyMatch(text -> text.text().equals("The recipe needs its inputs and outputs")));
        assertFalse(Files.exists(datapackRecipe("stone_stonecutting")));
    }

    @Test
    void previewShowsTheRecipeJsonCopiesItAndGoesBackToTheCreator()
    {
        BlockPos pos = new BlockPos(30, 64, 0);
        RecipeCreatorContainerScreen screen = open("crafting_table_recipe_creator", pos);
        put(screen, 4, "minecraft:diamond", 1);
        put(screen, 9, "minecraft:emerald", 1);

        click(screen, element(screen, "preview"), 0);

        ForgeScreen preview = assertInstanceOf(ForgeScreen.class, Minecraft.getInstance().screen);
        String json = ((CoreJsonView) preview.getDefinition().getElements().stream().filter(CoreJsonView.class::isInstance).findFirst().orElseThrow()).getJson();
        // One diamond in slot 4 still gives the one-cell pattern A. The result of a single emerald
        // carries no count.
        assertEquals(JsonParser.parseString("""
                {"type":"minecraft:crafting_shaped","pattern":["A"],"key":{"A":{"item":"minecraft:diamond"}},"result":{"id":"minecraft:emerald"}}"""),
                JsonParser.parseString(json));
        assertTrue(Minecraft.getInstance().renderFrame(0, 0).getDrawnTexts().stream().anyMatch(text -> text.text().equals("emerald_crafting_shaped.json")));

        clickButton(preview, "Copy JSON");
        // Copy JSON must put exactly the viewed text on the clipboard, and Back must reopen the
        // creator for the same block.
        assertEquals(json, Minecraft.getInstance().keyboardHandler.getClipboard());
        clickButton(preview, "Back");
        RecipeCreatorContainerScreen back = assertInstanceOf(RecipeCreatorContainerScreen.class, Minecraft.getInstance().screen);
        assertEquals(pos, back.getMenu().getBlockEntity().getBlockPos());
    }

    private static void clickButton(ForgeScreen screen, String label)
    {
        // Unlike UiTestSupport.clickButton, this ignores visibility and takes the first button
        // with the label.
        CoreUiElement button = screen.getDefinition().getElements().stream()
                .filter(element -> element instanceof CoreButton b && b.getLabel().equals(label)).findFirst().orElseThrow();
        screen.mouseClicked(button.getBounds().getHorizontalCenter(0), button.getBounds().getVerticalCenter(0), 0);
    }

    @Test
    void ctrlClickWithAnItemCyclesTheInputSlotThroughTheItemsTagsThenBackToTheItem()
    {
        // Binds a wooden tag holding oak planks, giving oak planks a second tag for the cycle to
        // reach after planks.
        BuiltInRegistries.ITEM.bindTag(TagKey.create(Registries.ITEM, ResourceLocation.withDefaultNamespace("wooden")), List.of(ExampleHost.item("minecraft:oak_planks")));
        BlockPos pos = new BlockPos(40, 64, 0);
        RecipeCreatorContainerScreen screen = open("crafting_table_recipe_creator", pos);
        // Key 341 is held through every put below and is released in finally, so it never stays
        // held for other tests.
        Minecraft.getInstance().getWindow().setKeyDown(341, true);
        try
        {
            put(screen, 0, "minecraft:oak_planks", 1);
            // The map is read once and then checked after each put, so the behavior must update
            // this same map in place.
            Map<Integer, Identifier> tags = ((SlotRecipeBehavior) blockEntity(pos).getCoreBlockEntity().getBehavior()).getTaggedSlots();
            assertEquals(Identifier.from("minecraft:planks"), tags.get(0));
            GuiGraphics frame = Minecraft.getInstance().renderFrame(0, 0);
            assertTrue(frame.getDrawnTexts().stream().anyMatch(text -> text.text().equals("#") && text.x() == definition(screen).getGuiSize().getX(30)));

            // Each further put moves slot 0 along the cycle: planks, then wooden, then the plain
            // item with no tag, with the count left at 1 instead of stacking.
            put(screen, 0, "minecraft:oak_planks", 1);
            assertEquals(Identifier.from("minecraft:wooden"), tags.get(0));
            put(screen, 0, "minecraft:oak_planks", 1);
            assertFalse(tags.containsKey(0));
            assertEquals(1, screen.getMenu().getSlot(0).getItem().getCount());

            put(screen, 1, "minecraft:stick", 1);
            assertFalse(tags.containsKey(1));
        }
        finally
        {
            Minecraft.getInstance().getWindow().setKeyDown(341, false);
        }
    }

    private static boolean overlap(Core2DBounds a, Core2DBounds b)
    {
        // Strict comparisons mean rectangles that only share an edge don't overlap; for example x
        // 0 to 10 and x 10 to 20 pass.
        return a.getX() < b.getRight() && b.getX() < a.getRight() && a.getY() < b.getBottom() && b.getY() < a.getBottom();
    }

    /** Every text drawn, closed and with each dropdown open, lies in the 480x270 screen. */
    private static void assertTextsInsideTheScreen(String where)
    {
        for (GuiGraphics.DrawnText text : Minecraft.getInstance().renderFrame(0, 0).getDrawnTexts())
        {
            // A text's right edge is its x plus its font width, and its bottom is its y plus the
            // line height.
            assertTrue(text.x() >= 0 && text.y() >= 0 && text.x() + Minecraft.getInstance().font.width(text.text()) <= 480 && text.y() + Minecraft.getInstance().font.lineHeight <= 270, where + ": " + text);
        }
    }

    @Test
    void everyCreatorScreenHoldsItsSettingsWholeInsideTheScreenAndShowsThePickedVariant()
    {
        // Elements with these ids are not settings, so they skip the label check; their bounds
        // still go into taken, so no setting may cover them.
        List<String> notSettings = List.of("exporter", "export", "preview", "recipes", "variant");
        int x = 0;
        for (RecipeCreator<?> creator : RecipeCreators.getRecipeCreators())
        {
            RecipeCreatorContainerScreen screen = open(creator.getId().getPath(), new BlockPos(x++, 64, 60));
            List<GuiGraphics.DrawnText> texts = Minecraft.getInstance().renderFrame(0, 0).getDrawnTexts();
            // taken starts with the gui area, so no setting may lie over the container gui.
            List<Core2DBounds> taken = new ArrayList<>(List.of(definition(screen).getGuiSize()));
            definition(screen).getElements().stream().filter(element -> notSettings.contains(element.getId())).forEach(element -> taken.add(element.getBounds()));
            for (CoreUiElement element : definition(screen).getElements())
            {
                Core2DBounds bounds = element.getBounds();
                String where = creator.getId() + " " + element.getId();
                assertTrue(bounds.getX() >= 0 && bounds.getY() >= 0 && bounds.getRight() <= 480 && bounds.getBottom() <= 270, where);
                if (!notSettings.contains(element.getId()))
                {
                    // A setting's label is the text drawn at the element's x, 10 above its y;
                    // orElseThrow fails any setting that has none.
                    String label = texts.stream().filter(text -> text.x() == bounds.getX() && text.y() == bounds.getY(-10)).findFirst().orElseThrow().text();
                    // Spans both label and element: for an element at 100,50 sized 60x12 whose
                    // label is 80 wide, the area is at 100,40 sized 80x22.
                    Core2DBounds setting = Core2DBounds.of(bounds.getX(), bounds.getY(-10), Math.max(bounds.getWidth(), Minecraft.getInstance().font.width(label)), bounds.getHeight() + 10);
                    assertTrue(setting.getRight() <= 480 && taken.stream().noneMatch(other -> overlap(setting, other)), where + " " + label);
                    taken.add(setting);
                }
                if (element instanceof CoreDropdown<?>)
                {
                    // Each dropdown is opened so its option texts can be checked, then closed
                    // again before the next element.
                    click(screen, element, 0);
                    assertTextsInsideTheScreen(where + " open");
                    click(screen, element, 0);
                }
            }
            assertTextsInsideTheScreen(creator.getId().toString());
        }

        RecipeCreatorContainerScreen crafting = open("crafting_table_recipe_creator", new BlockPos(x, 64, 60));
        CoreUiElement variant = element(crafting, "variant");
        Supplier<String> shown = () -> Minecraft.getInstance().renderFrame(0, 0).getDrawnTexts().stream()
                .filter(text -> text.x() == variant.getBounds().getX(4)).findFirst().orElseThrow().text();
        assertEquals("Shaped", shown.get());
        click(crafting, variant, 0);
        // Opens the dropdown and clicks below the current option, on the shapeless entry.
        click(crafting, variant, variant.getBounds().getHeight() / 2 + 12 + 6);
        assertEquals("shapeless", ((SlotRecipeBehavior) definition(crafting).getBehavior()).getVariant().name());
        // Checked as a prefix so that a label shortened to fit still passes, while the old Shaped
        // text fails.
        assertTrue("Shapeless".startsWith(shown.get()) && !"Shaped".startsWith(shown.get()), shown.get());
    }
}
