/* Stand-in for Minecraft 1.21.1, the host game: only what Craft Creator calls. */
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/** A registry as a plain map, with its tags bound by whoever fills it (the example or a test). */
public class MappedRegistry<T> implements Registry<T>
{
    private final ResourceKey<? extends Registry<T>> key;
    private final ResourceLocation defaultKey;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new LinkedHashMap<>();
    private final Map<TagKey<T>, List<T>> tags = new LinkedHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultKey)
    {
        this.key = key;
        this.defaultKey = defaultKey;
    }

    void register(ResourceLocation id, T value)
    {
        // The game refuses a duplicate id and any entry added once registries are frozen; this
        // stub overwrites duplicates and never freezes.
        byId.put(id, value);
        byValue.put(value, id);
    }

    public void bindTag(TagKey<T> tag, List<T> values)
    {
        tags.put(tag, List.copyOf(values));
    }

    public List<T> getTagValues(TagKey<T> tag)
    {
        return tags.getOrDefault(tag, List.of());
    }

    @Override
    public ResourceKey<? extends Registry<T>> key()
    {
        return key;
    }

    @Override
    public ResourceLocation getKey(T value)
    {
        ResourceLocation id = byValue.get(value);
        return id == null ? defaultKey : id;
    }

    @Override
    public T get(ResourceLocation id)
    {
        T value = byId.get(id);
        return value == null && defaultKey != null ? byId.get(defaultKey) : value;
    }

    @Override
    public Set<ResourceLocation> keySet()
    {
        return byId.keySet();
    }

    @Override
    public Stream<TagKey<T>> getTagNames()
    {
        return tags.keySet().stream();
    }
}
