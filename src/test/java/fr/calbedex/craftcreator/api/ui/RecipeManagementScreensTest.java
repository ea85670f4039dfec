/*
 * Drives the recipe management screens on a booted test client with simulated clicks, key presses
 * and typing, then checks the texts they draw, the labels of their list and the KubeJS server
 * script they write. Each test opens the management screen, reaches the remove or replace screens
 * by button label, and reads results back through the shared list helpers, which always look at
 * whichever screen is open at that moment. A mod with id kubejs is put in the mod list before each
 * test and taken out after it. The recipe injected by the first test is removed in a finally
 * block, so later tests start without it.
 */
package fr.calbedex.craftcreator.api.ui;

import static fr.calbedex.craftcreator.api.ui.UiTestSupport.clickButton;
import static fr.calbedex.craftcreator.api.ui.UiTestSupport.frameTexts;
import static fr.calbedex.craftcreator.api.ui.UiTestSupport.openDefinition;
import static fr.calbedex.craftcreator.api.ui.UiTestSupport.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.ExampleHost;
import fr.calbedex.craftcreator.api.ui.elements.CoreList;
import fr.calbedex.craftcreator.api.ui.elements.CoreUiElement;
import fr.calbedex.craftcreator.impl.model.screen.RecipeManagementScreen;
import fr.calbedex.craftcreator.impl.model.screen.RemoveRecipeScreen;
import fr.calbedex.craftcreator.impl.model.screen.ReplaceRecipeScreen;
import fr.calbedex.craftcreator.platform.screen.RecipeCreatorContainerScreen;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.neoforged.fml.ModList;
import net.neoforged.neoforgespi.language.IModInfo;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RecipeManagementScreensTest
{
    /**
     * Mod entry known only by its id; loadKubeJs and unloadKubeJs add and remove this one instance
     * around every test.
     */
    private static final IModInfo KUBEJS = () -> "kubejs";

    @BeforeAll
    static void boot()
    {
        UiTestSupport.boot();
    }

    @BeforeEach
    void loadKubeJs()
    {
        ModList.get().getMods().add(KUBEJS);
    }

    @AfterEach
    void unloadKubeJs()
    {
        ModList.get().getMods().remove(KUBEJS);
    }

    private static CoreList<?> list()
    {
        // Takes the first CoreList among the elements of the definition open right now, so each
        // call sees the current screen; throws when that screen has no list.
        return (CoreList<?>) openDefinition().getElements().stream().filter(CoreList.class::isInstance).findFirst().orElseThrow();
    }

    private static List<String> listLabels()
    {
        // Only visible entries are read, so the labels follow the current search text and tab.
        return list().getVisibleEntries().stream().map(CoreList.Entry::getLabel).toList();
    }

    private static void selectEntry(String label)
    {
        // Fails with the current labels when the entry is not shown, instead of clicking a wrong
        // row.
        int row = listLabels().indexOf(label);
        assertTrue(row >= 0, label + " not in " + listLabels());
        // Rows are 20 high and start 2 below the list top, and +5 lands inside the row: for row 1
        // the y offset is 2 + 20 + 5 = 27.
        Minecraft.getInstance().screen.mouseClicked(list().getBounds().getX(30), list().getBounds().getY(2 + row * 20 + 5), 0);
    }

    private static void fill(String id, String text)
    {
        // Clicks the input first because typed characters only reach a focused input.
        UiTestSupport.click(UiTestSupport.element(id));
        type(text);
    }

    private static String script() throws IOException
    {
        // Script the management screens write KubeJS calls to; an absent file reads as empty, so
        // contains checks fail instead of throwing.
        Path script = ServerLifecycleHooks.getCurrentServer().getServerDirectory().resolve("kubejs/server_scripts/craftcreator.js");
        return Files.exists(script) ? Files.readString(script) : "";
    }

    private static void openManagement()
    {
        fr.calbedex.craftcreator.CraftCreatorAPI.get().getPlatform().getUiAdapter().openScreen(new RecipeManagementScreen());
    }

    @Test
    void theManagementScreenOfACreatorListsTheGameRecipesAndThoseAddedThenDeletesOne() throws IOException
    {
        // Placing and right-clicking the creator block must open its container screen, which the
        // rest of the test drives.
        BlockPos pos = new BlockPos(50, 64, 0);
        ExampleHost.rightClick(ExampleHost.place("crafting_table_recipe_creator", pos), pos);
        RecipeCreatorContainerScreen creator = assertInstanceOf(RecipeCreatorContainerScreen.class, Minecraft.getInstance().screen);
        // Carries coal to slot 0 and charcoal to slot 9 by clicking 8 pixels into each slot,
        // mapped through the GUI size, so the creator holds both items before export.
        for (int slot : new int[]{ 0, 9 })
        {
            creator.getMenu().setCarried(new ItemStack(ExampleHost.item(slot == 0 ? "minecraft:coal" : "minecraft:charcoal")));
            Slot menuSlot = creator.getMenu().getSlot(slot);
            creator.mouseClicked(creator.getDefinition().getGuiSize().getX(menuSlot.x + 8), creator.getDefinition().getGuiSize().getY(menuSlot.y + 8), 0);
        }
        CoreUiElement export = creator.getDefinition().getElements().stream().filter(element -> element.getId().equals("export")).findFirst().orElseThrow();
        creator.mouseClicked(export.getBounds().getX(4), export.getBounds().getY(4), 0);
        // Adds a 1x1 shaped recipe turning coal into charcoal, under
        // craftcreator:charcoal_crafting_shaped, to the client's recipe list so the All tab shows
        // it as a game recipe.
        Minecraft.getInstance().level.getRecipeManager().getRecipes().add(new RecipeHolder<>(ResourceLocation.fromNamespaceAndPath("craftcreator", "charcoal_crafting_shaped"),
                new ShapedRecipe(1, 1, NonNullList.of(Ingredient.EMPTY, Ingredient.of(ExampleHost.item("minecraft:coal"))), new ItemStack(ExampleHost.item("minecraft:charcoal")))));
        try
        {
            CoreUiElement recipes = creator.getDefinition().getElements().stream().filter(element -> element.getId().equals("recipes")).findFirst().orElseThrow();
            creator.mouseClicked(recipes.getBounds().getX(4), recipes.getBounds().getY(4), 0);
            assertInstanceOf(RecipeManagementScreen.class, openDefinition());

            // The All tab shows full namespaced ids, vanilla ones and the added one alike;
            // selecting the added one shows where it was made.
            assertTrue(listLabels().containsAll(List.of("minecraft:torch", "minecraft:stick", "craftcreator:charcoal_crafting_shaped")), listLabels().toString());
            selectEntry("craftcreator:charcoal_crafting_shaped");
            assertTrue(frameTexts().contains("Made with Craft Creator"));

            // The search narrows the list to the torch, and the counter reads 1 over the total
            // number of entries.
            fill("search", "torch");
            assertEquals(List.of("minecraft:torch"), listLabels());
            assertTrue(frameTexts().stream().anyMatch(text -> text.matches("1 / \\d+ entries")));

            // Key 259 pressed once per character of torch empties the search, so the Added tab
            // below is not filtered by it.
            for (int i = 0; i < "torch".length(); i++)
            {
                Minecraft.getInstance().screen.keyPressed(259, 0, 0);
            }
            // The Added tab labels recipes by saved name without namespace; deleting one takes it
            // out of this tab at once, with a reminder that it applies on reload.
            clickButton("Added");
            assertTrue(listLabels().contains("charcoal_crafting_shaped"), listLabels().toString());
            selectEntry("charcoal_crafting_shaped");
            clickButton("Delete");
            assertFalse(listLabels().contains("charcoal_crafting_shaped"));
            assertTrue(frameTexts().contains("Recipe deleted - /reload to apply"), frameTexts().toString());

            // Back in All the game recipe is still listed, now marked as deleted until a reload.
            clickButton("All");
            selectEntry("craftcreator:charcoal_crafting_shaped");
            assertTrue(frameTexts().contains("Deleted - /reload to apply"));
        }
        finally
        {
            // Runs even when an assertion fails, taking out every craftcreator recipe so none
            // leaks into later tests.
            Minecraft.getInstance().level.getRecipeManager().getRecipes().removeIf(holder -> holder.id().getNamespace().equals("craftcreator"));
        }
    }

    @Test
    void removeSendsTheFilterAndTheRemovalIsListedThenCancelled() throws IOException
    {
        openManagement();
        clickButton("Remove...");
        assertInstanceOf(RemoveRecipeScreen.class, openDefinition());

        // Removing with every field empty is refused with a message.
        clickButton("Remove matching");
        assertTrue(frameTexts().contains("Fill at least one field"));

        fill("output", "minecraft:torch");
        assertTrue(frameTexts().contains("Fill at least one field"), "the message stays a few seconds");
        clickButton("Remove matching");
        assertTrue(frameTexts().contains("Recipes removed - /reload to apply"), frameTexts().toString());
        // The filter is written as a JSON object in event.remove, keyed by the field name.
        assertTrue(script().contains("event.remove({\"output\":\"minecraft:torch\"})"), script());

        // The Removed tab lists the filter as field: value and counts the recipes it matches now;
        // cancelling drops both the entry and the script call.
        clickButton("Back");
        clickButton("Removed");
        assertEquals(List.of("output: minecraft:torch"), listLabels());
        selectEntry("output: minecraft:torch");
        assertTrue(frameTexts().contains("1 recipe(s) currently match"));
        clickButton("Cancel removal");
        assertEquals(List.of(), listLabels());
        assertFalse(script().contains("event.remove("));
    }

    @Test
    void removeCountsTheRecipesTheFilterMatches()
    {
        openManagement();
        clickButton("Remove...");
        // Fields combine: input stick alone matches 2 recipes, and adding the shapeless type
        // narrows that to 1.
        fill("input", "minecraft:stick");
        assertTrue(frameTexts().contains("2 recipe(s) will be removed"), frameTexts().toString());
        fill("type", "minecraft:crafting_shapeless");
        assertTrue(frameTexts().contains("1 recipe(s) will be removed"), frameTexts().toString());
    }

    @Test
    void replaceWritesTheReplacementWithItsAffectedCountRefusesWrongOnesAndIsCancelled() throws IOException
    {
        openManagement();
        clickButton("Replace...");
        assertInstanceOf(ReplaceRecipeScreen.class, openDefinition());

        // Replacing an item with itself is refused.
        fill("from", "minecraft:stick");
        fill("to", "minecraft:stick");
        clickButton("Replace");
        assertTrue(frameTexts().contains("The replacement is the same item"));

        // Refocuses the to field and deletes stick one character at a time with key 259 before
        // typing diamond.
        UiTestSupport.click(UiTestSupport.element("to"));
        for (int i = 0; i < "stick".length(); i++)
        {
            Minecraft.getInstance().screen.keyPressed(259, 0, 0);
        }
        type("diamond");
        clickButton("Replace");
        assertTrue(frameTexts().contains("Items replaced - /reload to apply"), frameTexts().toString());
        // The call passes the filter object, then the item to replace, then its replacement.
        assertTrue(script().contains("event.replaceInput({\"input\":\"minecraft:stick\"}, \"minecraft:stick\", \"minecraft:diamond\")"), script());

        // The Replaced label names both items, the side they are replaced in and the filter;
        // cancelling takes the call out of the script.
        clickButton("Back");
        clickButton("Replaced");
        assertEquals(List.of("minecraft:stick with minecraft:diamond in inputs (input: minecraft:stick)"), listLabels());
        selectEntry(listLabels().get(0));
        assertTrue(frameTexts().contains("2 recipe(s) currently affected"));
        clickButton("Cancel replacement");
        assertFalse(script().contains("replaceInput"));
    }

    @Test
    void anOutputCanOnlyBeReplacedWithAnItem()
    {
        openManagement();
        clickButton("Replace...");
        CoreUiElement kind = UiTestSupport.element("kind");
        UiTestSupport.click(kind);
        // One 12-pixel option row past the first option plus 3 into the row picks the second
        // option, which the refusal below shows is replacing in outputs.
        Minecraft.getInstance().screen.mouseClicked(kind.getBounds().getX(4), kind.getBounds().getBottom() + 12 + 3, 0);
        fill("from", "minecraft:torch");
        fill("to", "#minecraft:planks");
        // The affected count is shown from the filter even though the tag target is refused once
        // Replace is clicked.
        assertTrue(frameTexts().contains("1 recipe(s) affected"), frameTexts().toString());
        clickButton("Replace");
        assertTrue(frameTexts().contains("An output must be an item, not a tag"));
    }
}
