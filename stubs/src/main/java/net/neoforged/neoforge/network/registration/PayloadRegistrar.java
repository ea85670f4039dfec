/* Stand-in for NeoForge 21.1, the host mod loader: only what Craft Creator calls. */
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/** Registers payloads with their codec and the handler of each side that receives them. */
public class PayloadRegistrar
{
    /** A registered payload (stand-in only). */
    public record Registration(StreamCodec<? super RegistryFriendlyByteBuf, ? extends CustomPacketPayload> codec,
                               IPayloadHandler<? extends CustomPacketPayload> serverHandler, IPayloadHandler<? extends CustomPacketPayload> clientHandler)
    {
    }

    /**
     * A static map shared by every registrar so a test can read it, which NeoForge's class does
     * not have.
     */
    public static final Map<CustomPacketPayload.Type<?>, Registration> REGISTRATIONS = new HashMap<>();

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler)
    {
        REGISTRATIONS.put(type, new Registration(codec, handler, null));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler)
    {
        REGISTRATIONS.put(type, new Registration(codec, null, handler));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playBidirectional(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler)
    {
        REGISTRATIONS.put(type, new Registration(codec, handler, handler));
        return this;
    }
}
