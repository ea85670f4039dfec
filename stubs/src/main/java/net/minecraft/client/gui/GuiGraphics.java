/* Stand-in for Minecraft 1.21.1, the host game: only what Craft Creator calls. */
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Draws a frame into an image, at twice the GUI scale. Textures come from the classpath, with Minecraft's
 * missing-texture look when absent; items are drawn as small boxes. The texts drawn are kept, with their
 * position and colour, for whoever reads the frame.
 */
public class GuiGraphics
{
    private static final int SCALE = 2;
    private static final Map<ResourceLocation, BufferedImage> TEXTURES = new HashMap<>();

    /** A text drawn in the frame, at GUI coordinates. */
    public record DrawnText(String text, int x, int y, int color)
    {
    }

    private final int guiWidth;
    private final int guiHeight;
    private final BufferedImage image;
    private final Graphics2D graphics;
    private final PoseStack pose = new PoseStack();
    private final Deque<Rectangle> scissors = new ArrayDeque<>();
    private final List<DrawnText> drawnTexts = new ArrayList<>();

    public GuiGraphics(int guiWidth, int guiHeight)
    {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
        this.image = new BufferedImage(guiWidth * SCALE, guiHeight * SCALE, BufferedImage.TYPE_INT_ARGB);
        this.graphics = image.createGraphics();
        this.graphics.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 8));
    }

    public int guiWidth()
    {
        return guiWidth;
    }

    public int guiHeight()
    {
        return guiHeight;
    }

    public PoseStack pose()
    {
        return pose;
    }

    private Graphics2D transformed()
    {
        AffineTransform transform = AffineTransform.getScaleInstance(SCALE, SCALE);
        transform.concatenate(pose.transform());
        graphics.setTransform(transform);
        return graphics;
    }

    public void fill(int x1, int y1, int x2, int y2, int color)
    {
        Graphics2D g = transformed();
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow)
    {
        Point2D at = pose.transform().transform(new Point2D.Double(x, y), null);
        drawnTexts.add(new DrawnText(text, (int) Math.round(at.getX()), (int) Math.round(at.getY()), color));
        Graphics2D g = transformed();
        if (dropShadow)
        {
            g.setColor(new Color((color & 0xFCFCFC) >> 2 | (color & 0xFF000000), true));
            g.drawString(text, x + 1, y + 8);
        }
        g.setColor(new Color(color | (color >>> 24 == 0 ? 0xFF000000 : 0), true));
        g.drawString(text, x, y + 7);
        return x + font.width(text);
    }

    public void blit(ResourceLocation texture, int x, int y, int width, int height, float uOffset, float vOffset, int uWidth, int vHeight,
                     int textureWidth, int textureHeight)
    {
        BufferedImage source = TEXTURES.computeIfAbsent(texture, GuiGraphics::load);
        double sx = (double) source.getWidth() / textureWidth;
        double sy = (double) source.getHeight() / textureHeight;
        transformed().drawImage(source, x, y, x + width, y + height, (int) (uOffset * sx), (int) (vOffset * sy),
                (int) ((uOffset + uWidth) * sx), (int) ((vOffset + vHeight) * sy), null);
    }

    private static BufferedImage load(ResourceLocation texture)
    {
        try (InputStream in = GuiGraphics.class.getClassLoader().getResourceAsStream("assets/" + texture.getNamespace() + "/" + texture.getPath()))
        {
            if (in != null)
            {
                return ImageIO.read(in);
            }
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }

        BufferedImage missing = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        for (int i = 0; i < 256; i++)
        {
            missing.setRGB(i % 16, i / 16, (i % 16 < 8) == (i / 16 < 8) ? 0xFFF800F8 : 0xFF000000);
        }
        return missing;
    }

    public void renderItem(ItemStack stack, int x, int y)
    {
        if (stack.isEmpty())
        {
            return;
        }
        // Unlike the game, which draws the item's model, this stub draws a black square with an
        // inner square coloured by the hash of the item's registry id, so one item always gets one
        // colour; an unregistered item takes the key of the air default.
        fill(x + 1, y + 1, x + 15, y + 15, 0xFF000000);
        fill(x + 2, y + 2, x + 14, y + 14, 0xFF000000 | BuiltInRegistries.ITEM.getKey(stack.getItem()).hashCode() & 0xFFFFFF);
    }

    public void renderItemDecorations(Font font, ItemStack stack, int x, int y)
    {
        // The game also draws a durability bar and a cooldown overlay and shows the count whenever
        // it is not 1; this stub draws only counts above 1.
        if (stack.getCount() > 1)
        {
            String count = String.valueOf(stack.getCount());
            drawString(font, count, x + 17 - font.width(count), y + 9, 0xFFFFFFFF, true);
        }
    }

    public void enableScissor(int x1, int y1, int x2, int y2)
    {
        Rectangle area = new Rectangle(x1 * SCALE, y1 * SCALE, (x2 - x1) * SCALE, (y2 - y1) * SCALE);
        scissors.push(scissors.isEmpty() ? area : area.intersection(scissors.peek()));
        graphics.setTransform(new AffineTransform());
        graphics.setClip(scissors.peek());
    }

    public void disableScissor()
    {
        scissors.pop();
        graphics.setTransform(new AffineTransform());
        graphics.setClip(scissors.peek());
    }

    /** The frame drawn so far (stand-in only). */
    public BufferedImage getImage()
    {
        return image;
    }

    /** The texts drawn so far, in order (stand-in only). */
    public List<DrawnText> getDrawnTexts()
    {
        return drawnTexts;
    }
}
