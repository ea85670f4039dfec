/*
 * Shows a four-page help screen with a page title, wrapped body text and a page counter, moved
 * through with previous/next buttons and left with a back button. initElements builds the buttons
 * and then calls setPage, which clamps the index and shows or hides the arrows. render looks up
 * the translated title and text for the current index on every frame. Back reopens the parent
 * screen when one was given; otherwise it closes the screen. The screen data holds nothing: load
 * ignores its input and save returns an empty object.
 */
package fr.calbedex.craftcreator.impl.model.screen;

import com.google.gson.JsonObject;

import fr.calbedex.craftcreator.api.render.RenderContext;
import fr.calbedex.craftcreator.api.ui.elements.Core2DBounds;
import fr.calbedex.craftcreator.api.ui.elements.CoreButton;
import fr.calbedex.craftcreator.api.ui.screen.CoreScreenDefinition;
import fr.calbedex.craftcreator.api.ui.screen.ScreenData;
import fr.calbedex.craftcreator.utils.Identifier;

import java.util.ArrayList;
import java.util.List;

public class TutorialScreen extends CoreScreenDefinition<TutorialScreen.TutorialScreenData>
{
    private static final int PAGE_COUNT = 4;
    private static final int TEXT_PADDING = 12;

    private final CoreScreenDefinition<?> parent;

    /**
     * Current page index, kept within 0..PAGE_COUNT-1 by setPage; initElements reuses it rather
     * than resetting it.
     */
    private int page;

    private CoreButton previousButton;
    private CoreButton nextButton;

    public TutorialScreen(CoreScreenDefinition<?> parent)
    {
        super(Identifier.fromMod("tutorial_screen"), "screen.tutorial.title", new TutorialScreenData(), Core2DBounds.ofSize(300, 180));
        this.parent = parent;
    }

    @Override
    protected void initElements(int screenWidth, int screenHeight)
    {
        Core2DBounds gui = getGuiSize();

        int y = gui.getBottom(-28);
        addElement(previousButton = new CoreButton("previous", gui.getX(10), y, 20, 18, translateToString("screen.recipe_creator.button.previous"),
                () -> setPage(page - 1), null));
        addElement(new CoreButton("back", gui.getHorizontalCenter(60), y, 60, 18, translateToString("screen.button.back"),
                this::close, null));
        addElement(nextButton = new CoreButton("next", gui.getRight(-30), y, 20, 18, translateToString("screen.recipe_creator.button.next"),
                () -> setPage(page + 1), null));
        // Must run after both arrow buttons are assigned, since setPage toggles their visibility;
        // re-applying the current page restores the right buttons after the elements are rebuilt.
        setPage(page);
    }

    private void setPage(int newPage)
    {
        // Clamped so repeated clicks can't leave the range: for example, page 3 plus one gives 4,
        // which clamps back to 3.
        this.page = Math.max(0, Math.min(PAGE_COUNT - 1, newPage));
        previousButton.setVisible(page > 0);
        nextButton.setVisible(page < PAGE_COUNT - 1);
    }

    private void close()
    {
        if (parent != null)
        {
            getCurrentUiAdapter().openScreen(parent);
        }
        else
        {
            getCurrentUiAdapter().closeScreen();
        }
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
        Core2DBounds gui = getGuiSize();
        // With the 300px-wide GUI this leaves 276px of text width.
        int maxWidth = gui.getWidth() - TEXT_PADDING * 2;

        int y = gui.getY(TEXT_PADDING);
        String pageTitle = translateToString("screen.tutorial.page_" + page + ".title");
        getRenderAdapter().drawText(ctx, pageTitle, gui.getHorizontalCenter(getRenderAdapter().getTextWidth(pageTitle)), y, 0xFFFFC94A);
        y += getRenderAdapter().getFontHeight() + 8;

        // Each newline in the translated text starts a paragraph that is wrapped on its own.
        for (String paragraph : translateToString("screen.tutorial.page_" + page + ".text").split("\n"))
        {
            for (String line : wrap(paragraph, maxWidth))
            {
                getRenderAdapter().drawText(ctx, line, gui.getX(TEXT_PADDING), y, 0xFFE0E0E0);
                y += getRenderAdapter().getFontHeight() + 2;
            }
        }

        String pageIndicator = translateToString("screen.tutorial.page", page + 1, PAGE_COUNT);
        // Right-aligned: the counter's width is subtracted so its right edge sits TEXT_PADDING
        // from the GUI's right side.
        getRenderAdapter().drawText(ctx, pageIndicator, gui.getRight(-TEXT_PADDING - getRenderAdapter().getTextWidth(pageIndicator)), gui.getY(TEXT_PADDING), 0xFF8A8A8A);
    }

    /* ================= Utils ================= */
    private static List<String> wrap(String paragraph, int maxWidth)
    {
        List<String> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();

        for (String word : paragraph.split(" "))
        {
            // Greedy wrap: words join the current line until the candidate exceeds maxWidth, then
            // the line is emitted. An empty line always takes the word, so a single word wider
            // than maxWidth still gets its own, overflowing line.
            String candidate = line.isEmpty() ? word : line + " " + word;
            if (getRenderAdapter().getTextWidth(candidate) > maxWidth && !line.isEmpty())
            {
                lines.add(line.toString());
                line = new StringBuilder(word);
            }
            else
            {
                line = new StringBuilder(candidate);
            }
        }

        // The last line is always added, so an empty paragraph yields one empty line and keeps its
        // vertical gap.
        lines.add(line.toString());
        return lines;
    }

    public static class TutorialScreenData implements ScreenData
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
