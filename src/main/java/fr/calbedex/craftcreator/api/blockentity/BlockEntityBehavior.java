/*
 * Optional hooks to write or read a block entity's JSON tag; both default to doing nothing.
 */
package fr.calbedex.craftcreator.api.blockentity;

import com.google.gson.JsonObject;

public interface BlockEntityBehavior
{
    default void save(CoreBlockEntity blockEntity, JsonObject tag) { }

    default void load(CoreBlockEntity blockEntity, JsonObject tag) { }
}
