package fr.calbedex.craftcreator.api.ui.elements;

/**
 * A rectangle of the screen: position and size. The {@code offset} getters add the offset to the edge.
 */
public class Core2DBounds
{
    private int x;
    private int y;
    private int width;
    private int height;

    private Core2DBounds(int x, int y, int width, int height)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public static Core2DBounds of(int x, int y, int width, int height)
    {
        return new Core2DBounds(x, y, width, height);
    }

    public static Core2DBounds ofSize(int width, int height)
    {
        return new Core2DBounds(0, 0, width, height);
    }

    public int getX()
    {
        return x;
    }

    public int getX(int offset)
    {
        return x + offset;
    }

    public int getY()
    {
        return y;
    }

    public int getY(int offset)
    {
        return y + offset;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    public int getRight()
    {
        return x + width;
    }

    public int getRight(int offset)
    {
        return x + width + offset;
    }

    public int getBottom()
    {
        return y + height;
    }

    public int getBottom(int offset)
    {
        return y + height + offset;
    }

    /**
     * @return the x at which something this wide is centred in the bounds
     */
    public int getHorizontalCenter(int width)
    {
        return x + (this.width - width) / 2;
    }

    /**
     * @return the y at which something this high is centred in the bounds
     */
    public int getVerticalCenter(int height)
    {
        return y + (this.height - height) / 2;
    }

    public boolean contains(int pointX, int pointY)
    {
        return pointX >= x && pointX < x + width && pointY >= y && pointY < y + height;
    }

    public void setX(int x)
    {
        this.x = x;
    }

    public void setY(int y)
    {
        this.y = y;
    }

    public void setWidth(int width)
    {
        this.width = width;
    }

    public void setHeight(int height)
    {
        this.height = height;
    }
}
