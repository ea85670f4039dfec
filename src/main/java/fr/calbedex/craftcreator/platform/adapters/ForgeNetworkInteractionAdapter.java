/*
 * Client-side sender for the core code's requests. Each request becomes one of the mod's payload
 * records and is sent to the server. Core positions are converted to block positions, and JSON and
 * ids are flattened to strings.
 */
package fr.calbedex.craftcreator.platform.adapters;

import com.google.gson.JsonObject;

import fr.calbedex.craftcreator.api.blockentity.CoreBlockPos;
import fr.calbedex.craftcreator.api.net.OpenContainerRequestData;
import fr.calbedex.craftcreator.api.net.RecipeManagementRequest;
import fr.calbedex.craftcreator.api.platform.NetworkInteractionAdapter;
import fr.calbedex.craftcreator.platform.network.ForgeNetwork;

import net.minecraft.core.BlockPos;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Sends the client's requests as the mod's payloads.
 */
public class ForgeNetworkInteractionAdapter implements NetworkInteractionAdapter
{
    private static BlockPos toPlatform(CoreBlockPos pos)
    {
        // Copies the three coordinates into a Minecraft block position.
        return new BlockPos(pos.x(), pos.y(), pos.z());
    }

    @Override
    public void sendManagementRequestToServer(RecipeManagementRequest request)
    {
        // The whole request goes out in its JSON form, in a single payload.
        PacketDistributor.sendToServer(new ForgeNetwork.ManagementRequestPayload(request.toJson()));
    }

    @Override
    public void sendOpenContainerRequestToServer(OpenContainerRequestData request)
    {
        // The screen id is sent as its toString text, next to the block position.
        PacketDistributor.sendToServer(new ForgeNetwork.OpenContainerPayload(toPlatform(request.position()), request.screenId().toString()));
    }

    @Override
    public void sendBehaviorToServer(CoreBlockPos pos, JsonObject behavior)
    {
        // Gson's toString gives the compact JSON text of the behavior.
        PacketDistributor.sendToServer(new ForgeNetwork.BehaviorPayload(toPlatform(pos), behavior.toString()));
    }
}
