package fr.calbedex.craftcreator.impl.blockentity.behaviors;

import com.google.gson.JsonObject;

import fr.calbedex.craftcreator.api.blockentity.BlockEntityBehavior;
import fr.calbedex.craftcreator.api.blockentity.CoreBlockEntity;
import fr.calbedex.craftcreator.recipe.slot.SlotRecipeType;
import fr.calbedex.craftcreator.utils.Identifier;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The settings of a {@link SlotRecipeType} creator kept by its block: the variant, the parameter values and the slots
 * that use a tag instead of their item.
 */
public class SlotRecipeBehavior implements BlockEntityBehavior
{
    private final SlotRecipeType type;
    private String variant;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<Integer, Identifier> taggedSlots = new HashMap<>();

    public SlotRecipeBehavior(SlotRecipeType type)
    {
        this.type = type;
    }

    /**
     * @return the selected variant, the type's default one when none was selected
     */
    public SlotRecipeType.Variant getVariant()
    {
        return type.getVariant(variant);
    }

    public void setVariant(String name)
    {
        this.variant = name;
    }

    public Map<String, String> getParams()
    {
        return params;
    }

    public void setParam(String key, String value)
    {
        params.put(key, value);
    }

    /**
     * @return slot index -> the tag used in that slot
     */
    public Map<Integer, Identifier> getTaggedSlots()
    {
        return taggedSlots;
    }

    /**
     * @param tag The tag the slot uses, null to use its item again
     */
    public void setTaggedSlot(int slot, Identifier tag)
    {
        if (tag == null)
        {
            taggedSlots.remove(slot);
        }
        else
        {
            taggedSlots.put(slot, tag);
        }
    }

    /**
     * Makes the slot use the tag after the one it uses among the item's tags: the first when it uses none,
     * and its item again after the last.
     */
    public void cycleTag(int slot, List<Identifier> tags)
    {
        int next = tags.indexOf(taggedSlots.get(slot)) + 1;
        setTaggedSlot(slot, next < tags.size() ? tags.get(next) : null);
    }

    @Override
    public void save(CoreBlockEntity blockEntity, JsonObject tag)
    {
        tag.addProperty("variant", getVariant().name());
        JsonObject paramsJson = new JsonObject();
        params.forEach(paramsJson::addProperty);
        tag.add("params", paramsJson);
        JsonObject tagsJson = new JsonObject();
        taggedSlots.forEach((slot, id) -> tagsJson.addProperty(String.valueOf(slot), id.toString()));
        tag.add("tagged_slots", tagsJson);
    }

    @Override
    public void load(CoreBlockEntity blockEntity, JsonObject tag)
    {
        if (tag.has("variant"))
        {
            variant = tag.get("variant").getAsString();
        }

        if (tag.has("params"))
        {
            params.clear();
            tag.getAsJsonObject("params").entrySet().forEach(e -> params.put(e.getKey(), e.getValue().getAsString()));
        }

        if (tag.has("tagged_slots"))
        {
            taggedSlots.clear();
            tag.getAsJsonObject("tagged_slots").entrySet()
                    .forEach(e -> taggedSlots.put(Integer.parseInt(e.getKey()), Identifier.from(e.getValue().getAsString())));
        }
    }
}
