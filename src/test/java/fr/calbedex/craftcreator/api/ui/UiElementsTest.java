/*
 * Exercises the UI elements directly, without opening a screen: each element is built with
 * explicit bounds, driven through mouseClicked, charTyped and keyPressed, and checked through its
 * getters or through the texts it draws. clickCenter focuses or opens an element by clicking the
 * centre of its bounds. typed builds a fresh text input for each case, and render returns every
 * string drawn with its colour.
 */
package fr.calbedex.craftcreator.api.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.calbedex.craftcreator.api.render.RenderContext;
import fr.calbedex.craftcreator.api.ui.elements.CoreComboBox;
import fr.calbedex.craftcreator.api.ui.elements.CoreDropdown;
import fr.calbedex.craftcreator.api.ui.elements.CoreJsonView;
import fr.calbedex.craftcreator.api.ui.elements.CoreList;
import fr.calbedex.craftcreator.api.ui.elements.CoreScrollbar;
import fr.calbedex.craftcreator.api.ui.elements.CoreTextInput;
import fr.calbedex.craftcreator.api.ui.elements.CoreUiElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.client.gui.GuiGraphics;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class UiElementsTest
{
    @BeforeAll
    static void boot()
    {
        UiTestSupport.boot();
    }

    private static void clickCenter(CoreUiElement element)
    {
        element.mouseClicked(element.getBounds().getHorizontalCenter(0), element.getBounds().getVerticalCenter(0), 0);
    }

    private static String typed(CoreTextInput.TextInputType type, int maxLength, String text)
    {
        // A fresh input per call, so the cases of one test don't share text or focus.
        CoreTextInput input = new CoreTextInput("input", type, 0, 0, 100, 12, "", "", "", maxLength, null);
        clickCenter(input);
        text.chars().forEach(c -> input.charTyped((char) c, 0));
        return input.getValue();
    }

    private static List<GuiGraphics.DrawnText> render(CoreUiElement element)
    {
        // A 480 by 270 target whose drawn texts are read back, so tests check strings and colours
        // without a screen.
        GuiGraphics graphics = new GuiGraphics(480, 270);
        element.render(new RenderContext(graphics), 0, 0, 0);
        return graphics.getDrawnTexts();
    }

    @Test
    void textInputsAcceptWhatTheirTypeAllowsUpToTheirMaxLength()
    {
        // Integer input drops letters, dots and a minus after the first position, so -1a.2- keeps
        // -12; float input keeps only the first dot, so -1.2.3x keeps -1.23; string input stops at
        // 3 characters, so a bcd keeps a b.
        assertEquals("-12", typed(CoreTextInput.TextInputType.INTEGER, 10, "-1a.2-"));
        assertEquals("-1.23", typed(CoreTextInput.TextInputType.FLOAT, 10, "-1.2.3x"));
        assertEquals("a b", typed(CoreTextInput.TextInputType.STRING, 3, "a bcd"));

        CoreTextInput unfocused = new CoreTextInput("input", CoreTextInput.TextInputType.STRING, 0, 0, 100, 12, "", "", "", 10, null);
        // An input never clicked is not focused and rejects typed characters.
        assertFalse(unfocused.charTyped('a', 0));

        List<String> changes = new ArrayList<>();
        CoreTextInput input = new CoreTextInput("input", CoreTextInput.TextInputType.STRING, 0, 0, 100, 12, "", "ab", "", 10, null);
        input.setOnChange(changes::add);
        clickCenter(input);
        // From ab, key 259 removes the last character and c is appended; onChange gets the value
        // after each edit: a, then ac.
        input.keyPressed(259, 0, 0);
        input.charTyped('c', 0);
        assertEquals(List.of("a", "ac"), changes);

        // With a null placeholder an empty input still draws one text, the empty string.
        CoreTextInput noPlaceholder = new CoreTextInput("input", CoreTextInput.TextInputType.STRING, 0, 0, 100, 12, "", "", null, 10, null);
        assertEquals(List.of(""), render(noPlaceholder).stream().map(GuiGraphics.DrawnText::text).toList());
    }

    @Test
    void comboBoxSuggestsTheValuesHoldingTheTypedTextAndFillsThePickedOne()
    {
        List<String> changes = new ArrayList<>();
        CoreComboBox combo = new CoreComboBox("combo", 10, 10, 200, 14, "", "", "", null,
                () -> List.of("minecraft:stick", "minecraft:stone", "minecraft:oak_planks"));
        combo.setOnChange(changes::add);
        // Nothing is suggested before any text is typed.
        assertEquals(List.of(), combo.getSuggestions());

        clickCenter(combo);
        "ST".chars().forEach(c -> combo.charTyped((char) c, 0));
        assertEquals(List.of("minecraft:stick", "minecraft:stone"), combo.getSuggestions());

        // 17 pixels below the box, that is 1 + 11 + 5, lands on the second suggestion; picking it
        // sets the value, fires onChange and unfocuses the box.
        combo.mouseClicked(50, combo.getBounds().getBottom() + 1 + 11 + 5, 0);
        assertEquals("minecraft:stone", combo.getValue());
        assertEquals("minecraft:stone", changes.get(changes.size() - 1));
        assertFalse(combo.isFocused());
    }

    @Test
    void listFiltersKeepsItsSelectionAcrossNewEntriesAndShowsItsEmptyText()
    {
        List<String> selections = new ArrayList<>();
        CoreList<String> list = new CoreList<>(0, 0, 200, 100, 20,
                List.of(new CoreList.Entry<>("Apple", "a", null), new CoreList.Entry<>("Banana", "b", null), new CoreList.Entry<>("Cherry", "c", null)));
        list.setSelectionListener(selections::add);
        // With rows 20 high, only Banana contains an, so the click 7 pixels below the top selects
        // it.
        list.setFilter(entry -> entry.getLabel().contains("an"));
        assertEquals(List.of("b"), list.getVisibleEntries().stream().map(CoreList.Entry::getValue).toList());

        list.mouseClicked(50, 2 + 5, 0);
        assertEquals(List.of("b"), selections);

        // Selection is kept by value: the new entry with value b stays selected under its new
        // label, and selection clears once no entry has that value.
        list.setEntries(List.of(new CoreList.Entry<>("Banana bread", "b", null), new CoreList.Entry<>("Date", "d", null)));
        assertEquals("Banana bread", list.getSelected().orElseThrow().getLabel());
        list.setEntries(List.of(new CoreList.Entry<>("Date", "d", null)));
        assertTrue(list.getSelected().isEmpty());

        // The filter still hides Date, so no entry is visible and the empty text is drawn.
        list.setEmptyText("Nothing here");
        assertTrue(render(list).stream().anyMatch(text -> text.text().equals("Nothing here")));
    }

    @Test
    void dropdownOpensAndPicksAValueCallingItsListener()
    {
        List<String> picked = new ArrayList<>();
        CoreDropdown<String> dropdown = new CoreDropdown<>("dropdown", 10, 10, 80, 14, true, List.of("none", "heated", "superheated"), 0, null, picked::add);

        clickCenter(dropdown);
        assertTrue(dropdown.isOpen());
        // Options sit below in 12-pixel rows, so bottom + 2 * 12 + 3 hits the third, superheated;
        // the pick closes the dropdown and calls the listener once.
        dropdown.mouseClicked(20, dropdown.getBounds().getBottom() + 2 * 12 + 3, 0);

        assertFalse(dropdown.isOpen());
        assertEquals("superheated", dropdown.getSelectedValue());
        assertEquals(List.of("superheated"), picked);

        // Setting the value from code leaves the listener uncalled.
        dropdown.setSelectedValue("heated");
        assertEquals("heated", dropdown.getSelectedValueAsString());
        assertEquals(List.of("superheated"), picked);
    }

    @Test
    void scrollbarClampsItsOffsetToTheContent()
    {
        CoreScrollbar scrollbar = new CoreScrollbar();
        // Content 300 tall in a 100 tall view allows offsets from 0 to 300 - 100 = 200, so large
        // scrolls either way clamp to those ends.
        scrollbar.update(0, 0, 100, 300);
        scrollbar.scrollBy(1000);
        assertEquals(200, scrollbar.getScrollOffset());
        scrollbar.scrollBy(-5000);
        assertEquals(0, scrollbar.getScrollOffset());

        // Once the content shrinks to 80, below the view height, the bar is not needed and the 150
        // offset resets to 0.
        scrollbar.scrollBy(150);
        scrollbar.update(0, 0, 100, 80);
        assertFalse(scrollbar.isNeeded());
        assertEquals(0, scrollbar.getScrollOffset());
    }

    @Test
    void jsonViewColoursKeysStringsNumbersAndLiterals()
    {
        CoreJsonView view = new CoreJsonView("json", 0, 0, 300, 100, "{\n  \"count\": -1.5,\n  \"item\": \"minecraft:stick\",\n  \"a\": true,\n  \"b\": null\n}");

        // Keeps the first colour when a text is drawn twice; keys, strings and numbers each get
        // their own colour, while true and null share one.
        Map<String, Integer> colors = render(view).stream()
                .collect(Collectors.toMap(GuiGraphics.DrawnText::text, GuiGraphics.DrawnText::color, (first, second) -> first));

        assertEquals(0xFF9CDCFE, colors.get("\"count\""));
        assertEquals(0xFFCE9178, colors.get("\"minecraft:stick\""));
        assertEquals(0xFFB5CEA8, colors.get("-1.5"));
        assertEquals(0xFF569CD6, colors.get("true"));
        assertEquals(0xFF569CD6, colors.get("null"));
    }
}
