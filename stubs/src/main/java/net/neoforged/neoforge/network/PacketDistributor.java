/* Stand-in for NeoForge 21.1, the host mod loader: only what Craft Creator calls. */
package net.neoforged.neoforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/** Sends payloads between the client and the integrated server of single player: encoded, decoded, then handled. */
public final class PacketDistributor
{
    private PacketDistributor()
    {
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads)
    {
        // Extra payloads are ignored, and the sender is the first player on the server's list, not
        // the client's own connection.
        deliver(payload, ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayers().get(0), true);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads)
    {
        // The player argument and the extra payloads are ignored, and the payload goes to the
        // local client player.
        deliver(payload, Minecraft.getInstance().player, false);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static void deliver(CustomPacketPayload payload, Player receiver, boolean toServer)
    {
        PayloadRegistrar.Registration registration = PayloadRegistrar.REGISTRATIONS.get(payload.type());
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        ((StreamCodec) registration.codec()).encode(buffer, payload);
        CustomPacketPayload received = (CustomPacketPayload) registration.codec().decode(buffer);
        IPayloadHandler handler = toServer ? registration.serverHandler() : registration.clientHandler();
        handler.handle(received, new IPayloadContext()
        {
            @Override
            public Player player()
            {
                return receiver;
            }

            @Override
            public CompletableFuture<Void> enqueueWork(Runnable task)
            {
                // Runs the task at once on the calling thread, whereas NeoForge queues it for the
                // main thread.
                task.run();
                return CompletableFuture.completedFuture(null);
            }
        });
    }
}
