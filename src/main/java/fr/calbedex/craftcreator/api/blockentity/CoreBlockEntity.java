/*
 * Holds a recipe creator block's stacks, one per slot, and its behavior, and turns both into one
 * JSON object and back. save writes the inventory array under "inventory" and then lets the
 * behavior add its own keys to that same object. load restores the slots first and then hands the
 * whole object to the behavior, so the behavior sees a filled inventory.
 */
package fr.calbedex.craftcreator.api.blockentity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import fr.calbedex.craftcreator.api.item.CoreItemStack;
import fr.calbedex.craftcreator.utils.Identifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The platform-independent state of a recipe creator block: its position, its behavior and one stack per recipe slot.
 */
public class CoreBlockEntity
{
    private final CoreBlockPos pos;
    private final BlockEntityBehavior behavior;
    private final List<CoreItemStack> inventory;

    public CoreBlockEntity(CoreBlockPos pos, BlockEntityBehavior behavior, int slotCount)
    {
        this.pos = pos;
        this.behavior = behavior;
        // Every slot starts as the same empty stack; sharing one instance works because
        // CoreItemStack has only final fields, and slots are replaced with set rather than
        // changed.
        this.inventory = new ArrayList<>(Collections.nCopies(slotCount, new CoreItemStack(null, 0)));
    }

    public CoreBlockPos getPos()
    {
        return pos;
    }

    public BlockEntityBehavior getBehavior()
    {
        return behavior;
    }

    /**
     * @return one stack per recipe slot, in slot order
     */
    public List<CoreItemStack> getInventory()
    {
        return inventory;
    }

    /**
     * @return the inventory and the behavior as JSON
     */
    public JsonObject save()
    {
        JsonObject tag = new JsonObject();
        JsonArray items = new JsonArray();

        for (CoreItemStack stack : inventory)
        {
            JsonObject item = new JsonObject();

            // An empty slot is still written, as an empty object, so each array index keeps
            // matching its slot index.
            if (!stack.isEmpty())
            {
                item.addProperty("id", stack.getItemId().toString());
                item.addProperty("count", stack.getCount());
            }

            items.add(item);
        }

        tag.add("inventory", items);
        behavior.save(this, tag);
        return tag;
    }

    public void load(JsonObject tag)
    {
        if (tag.has("inventory"))
        {
            JsonArray items = tag.getAsJsonArray("inventory");

            // Only indexes present in both the saved array and the inventory are read: with 3
            // slots and 2 saved entries, slot 2 keeps its current stack, and saved entries past
            // the last slot are ignored.
            for (int i = 0; i < items.size() && i < inventory.size(); i++)
            {
                JsonElement item = items.get(i);
                // An entry without "id" becomes an empty stack; an entry with "id" must also hold
                // "count".
                inventory.set(i, item.getAsJsonObject().has("id")
                        ? new CoreItemStack(Identifier.from(item.getAsJsonObject().get("id").getAsString()), item.getAsJsonObject().get("count").getAsInt())
                        : new CoreItemStack(null, 0));
            }
        }

        behavior.load(this, tag);
    }
}
