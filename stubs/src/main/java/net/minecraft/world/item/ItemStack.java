/* Stand-in for Minecraft 1.21.1, the host game: only what Craft Creator calls. */
package net.minecraft.world.item;

import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.ItemLike;

public final class ItemStack
{
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    private final Item item;
    private int count;

    public ItemStack(ItemLike item)
    {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count)
    {
        this.item = item == null ? Items.AIR : item.asItem();
        this.count = count;
    }

    public Item getItem()
    {
        return isEmpty() ? Items.AIR : item;
    }

    public int getCount()
    {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public boolean isEmpty()
    {
        return item == Items.AIR || count <= 0;
    }

    public boolean is(TagKey<Item> tag)
    {
        return BuiltInRegistries.ITEM.getTagValues(tag).contains(item);
    }

    public Stream<TagKey<Item>> getTags()
    {
        return BuiltInRegistries.ITEM.getTagNames().filter(this::is);
    }

    /**
     * Always gives the translated item description in this stub, while Minecraft first uses a
     * custom name set on the stack.
     */
    public Component getHoverName()
    {
        return Component.translatable(getItem().getDescriptionId());
    }

    public ItemStack split(int amount)
    {
        ItemStack taken = new ItemStack(item, Math.min(amount, getCount()));
        count -= taken.getCount();
        return taken;
    }

    public void grow(int amount)
    {
        count += amount;
    }

    public static boolean isSameItem(ItemStack first, ItemStack second)
    {
        return first.getItem() == second.getItem();
    }
}
