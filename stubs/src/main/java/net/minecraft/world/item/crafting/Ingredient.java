/* Stand-in for Minecraft 1.21.1, the host game: only what Craft Creator calls. */
package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;

import java.util.Arrays;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/** An ingredient: a tag, or a list of items. Its codec writes JSON only. */
public final class Ingredient
{
    public static final Ingredient EMPTY = new Ingredient(null, List.of());

    public static final Codec<Ingredient> CODEC = new Codec<>()
    {
        @Override
        @SuppressWarnings("unchecked")
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Ingredient input)
        {
            // Encoding with any ops other than JsonOps gives an error in this stub, whereas
            // Minecraft's ingredient codec encodes with any DynamicOps.
            return ops == JsonOps.INSTANCE ? DataResult.success((T) input.toJson()) : DataResult.error();
        }
    };

    private final TagKey<Item> tag;
    private final List<Item> items;

    private Ingredient(TagKey<Item> tag, List<Item> items)
    {
        this.tag = tag;
        this.items = items;
    }

    public static Ingredient of(TagKey<Item> tag)
    {
        return new Ingredient(tag, List.of());
    }

    public static Ingredient of(ItemLike... items)
    {
        return new Ingredient(null, Arrays.stream(items).map(ItemLike::asItem).toList());
    }

    public ItemStack[] getItems()
    {
        List<Item> values = tag != null ? BuiltInRegistries.ITEM.getTagValues(tag) : items;
        return values.stream().map(ItemStack::new).toArray(ItemStack[]::new);
    }

    public boolean isEmpty()
    {
        return getItems().length == 0;
    }

    private JsonElement toJson()
    {
        if (tag != null)
        {
            JsonObject json = new JsonObject();
            json.addProperty("tag", tag.location().toString());
            return json;
        }

        JsonArray array = new JsonArray();
        items.forEach(item ->
        {
            JsonObject json = new JsonObject();
            json.addProperty("item", BuiltInRegistries.ITEM.getKey(item).toString());
            array.add(json);
        });
        return array.size() == 1 ? array.get(0) : array;
    }
}
