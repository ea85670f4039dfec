package fr.calbedex.craftcreator.api.platform;

import com.google.gson.JsonObject;

import fr.calbedex.craftcreator.api.blockentity.CoreBlockPos;
import fr.calbedex.craftcreator.api.net.OpenContainerRequestData;
import fr.calbedex.craftcreator.api.net.RecipeManagementRequest;

/**
 * Sends the client's requests to the server.
 */
public interface NetworkInteractionAdapter
{
    /**
     * The server answers with the exporter's {@link fr.calbedex.craftcreator.api.net.RecipeManagementState}.
     */
    void sendManagementRequestToServer(RecipeManagementRequest request);

    void sendOpenContainerRequestToServer(OpenContainerRequestData request);

    /**
     * Sends the behavior edited in a screen to the block entity at the position.
     */
    void sendBehaviorToServer(CoreBlockPos pos, JsonObject behavior);
}
