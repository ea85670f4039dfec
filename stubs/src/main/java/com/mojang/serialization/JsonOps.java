/* Stand-in for Mojang's DataFixerUpper, shipped with the host game: only what Craft Creator calls. */
package com.mojang.serialization;

import com.google.gson.JsonElement;

/**
 * Carries none of DataFixerUpper's JSON operations.
 */
public final class JsonOps implements DynamicOps<JsonElement>
{
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps()
    {
    }
}
