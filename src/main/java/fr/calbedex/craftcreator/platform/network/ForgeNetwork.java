/*
 * Declares four payloads and registers how each side handles them. A management request goes from
 * the client to ForgeRecipeManagementHandler, and its answer goes back only to that player,
 * reaching the open screen if that screen listens. An open-container request reopens a creator's
 * menu when the creator's id matches. Behavior payloads go both ways: the server loads the edited
 * behavior into the block entity, and the client passes saved state to its open creator screen.
 * Each handler defers its work with enqueueWork, so it runs on that side's main thread.
 */
package fr.calbedex.craftcreator.platform.network;

import com.google.gson.JsonParser;

import fr.calbedex.craftcreator.CraftCreatorAPI;
import fr.calbedex.craftcreator.api.net.RecipeManagementRequest;
import fr.calbedex.craftcreator.api.net.RecipeManagementState;
import fr.calbedex.craftcreator.api.ui.screen.CoreScreenDefinition;
import fr.calbedex.craftcreator.api.ui.screen.RecipeManagementListener;
import fr.calbedex.craftcreator.platform.ForgeRecipeManagementHandler;
import fr.calbedex.craftcreator.platform.block.RecipeCreatorBlock;
import fr.calbedex.craftcreator.platform.block.RecipeCreatorBlockEntity;
import fr.calbedex.craftcreator.platform.screen.ForgeScreen;
import fr.calbedex.craftcreator.platform.screen.RecipeCreatorContainerScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * The mod's payloads and what each side does with them.
 */
public final class ForgeNetwork
{
    private ForgeNetwork()
    {
    }

    private static <T extends CustomPacketPayload> CustomPacketPayload.Type<T> payloadType(String name)
    {
        // Payload ids are the mod id plus the name, so each name must differ, e.g. "behavior" and
        // "open_container".
        return new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(CraftCreatorAPI.MOD_ID, name));
    }

    /** A {@link RecipeManagementRequest}, to the server. */
    public record ManagementRequestPayload(String json) implements CustomPacketPayload
    {
        public static final Type<ManagementRequestPayload> TYPE = payloadType("management_request");
        /**
         * The request travels as one JSON string, written and read with the same UTF encoding.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, ManagementRequestPayload> CODEC = CustomPacketPayload.codec(
                (payload, buffer) -> buffer.writeUtf(payload.json()), buffer -> new ManagementRequestPayload(buffer.readUtf()));

        @Override
        public Type<ManagementRequestPayload> type()
        {
            return TYPE;
        }
    }

    /** A {@link RecipeManagementState}, to the player who asked. */
    public record ManagementStatePayload(String json) implements CustomPacketPayload
    {
        public static final Type<ManagementStatePayload> TYPE = payloadType("management_state");
        public static final StreamCodec<RegistryFriendlyByteBuf, ManagementStatePayload> CODEC = CustomPacketPayload.codec(
                (payload, buffer) -> buffer.writeUtf(payload.json()), buffer -> new ManagementStatePayload(buffer.readUtf()));

        @Override
        public Type<ManagementStatePayload> type()
        {
            return TYPE;
        }
    }

    /** Opens again the creator at a position, to the server. */
    public record OpenContainerPayload(BlockPos pos, String screenId) implements CustomPacketPayload
    {
        public static final Type<OpenContainerPayload> TYPE = payloadType("open_container");
        /**
         * The position is written before the screen id and read back in that same order.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, OpenContainerPayload> CODEC = CustomPacketPayload.codec(
                (payload, buffer) -> buffer.writeBlockPos(payload.pos()).writeUtf(payload.screenId()),
                buffer -> new OpenContainerPayload(buffer.readBlockPos(), buffer.readUtf()));

        @Override
        public Type<OpenContainerPayload> type()
        {
            return TYPE;
        }
    }

    /** A creator's behavior: edited, to the server; saved, to the screen. */
    public record BehaviorPayload(BlockPos pos, String json) implements CustomPacketPayload
    {
        public static final Type<BehaviorPayload> TYPE = payloadType("behavior");
        public static final StreamCodec<RegistryFriendlyByteBuf, BehaviorPayload> CODEC = CustomPacketPayload.codec(
                (payload, buffer) -> buffer.writeBlockPos(payload.pos()).writeUtf(payload.json()),
                buffer -> new BehaviorPayload(buffer.readBlockPos(), buffer.readUtf()));

        @Override
        public Type<BehaviorPayload> type()
        {
            return TYPE;
        }
    }

    public static void register(RegisterPayloadHandlersEvent event)
    {
        // Both sides register under protocol version "1".
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToServer(ManagementRequestPayload.TYPE, ManagementRequestPayload.CODEC, ForgeNetwork::onManagementRequest);
        registrar.playToClient(ManagementStatePayload.TYPE, ManagementStatePayload.CODEC, ForgeNetwork::onManagementState);
        registrar.playToServer(OpenContainerPayload.TYPE, OpenContainerPayload.CODEC, ForgeNetwork::onOpenContainer);
        // Registered for both directions with one handler; onBehavior tells the sides apart by the
        // type of the context's player.
        registrar.playBidirectional(BehaviorPayload.TYPE, BehaviorPayload.CODEC, ForgeNetwork::onBehavior);
    }

    public static void sendBehaviorToPlayer(ServerPlayer player, RecipeCreatorBlockEntity blockEntity)
    {
        // Sends the full saved core state, not only the behavior, tagged with the position so the
        // client can match its open screen.
        PacketDistributor.sendToPlayer(player, new BehaviorPayload(blockEntity.getBlockPos(), blockEntity.getCoreBlockEntity().save().toString()));
    }

    private static void onManagementRequest(ManagementRequestPayload payload, IPayloadContext context)
    {
        context.enqueueWork(() ->
        {
            // Registered as playToServer, so the context's player is the server player who sent
            // it.
            ServerPlayer player = (ServerPlayer) context.player();
            RecipeManagementState state = ForgeRecipeManagementHandler.handle(player, RecipeManagementRequest.fromJson(payload.json()));
            // The answer goes only to the player who asked.
            PacketDistributor.sendToPlayer(player, new ManagementStatePayload(state.toJson()));
        });
    }

    private static void onManagementState(ManagementStatePayload payload, IPayloadContext context)
    {
        context.enqueueWork(() ->
        {
            // The state is dropped when no screen is open or the open screen's definition is not a
            // RecipeManagementListener.
            if (openDefinition() instanceof RecipeManagementListener listener)
            {
                listener.onManagementState(RecipeManagementState.fromJson(payload.json()));
            }
        });
    }

    private static void onOpenContainer(OpenContainerPayload payload, IPayloadContext context)
    {
        context.enqueueWork(() ->
        {
            ServerPlayer player = (ServerPlayer) context.player();
            // The menu opens only when a creator block entity is at that position and its
            // creator's id string equals the requested screen id; otherwise nothing happens.
            if (player.serverLevel().getBlockEntity(payload.pos()) instanceof RecipeCreatorBlockEntity blockEntity
                    && blockEntity.getCreator().getId().toString().equals(payload.screenId()))
            {
                RecipeCreatorBlock.openMenu(player, blockEntity);
            }
        });
    }

    private static void onBehavior(BehaviorPayload payload, IPayloadContext context)
    {
        context.enqueueWork(() ->
        {
            if (context.player() instanceof ServerPlayer player)
            {
                // An edit is applied only while the player can still use the block entity, as
                // Container.stillValidBlockEntity decides.
                if (player.serverLevel().getBlockEntity(payload.pos()) instanceof RecipeCreatorBlockEntity blockEntity && blockEntity.stillValid(player))
                {
                    // The JSON replaces the behavior's state; setChanged then marks the block
                    // entity changed so the edit is saved with the world.
                    blockEntity.getCoreBlockEntity().getBehavior().load(blockEntity.getCoreBlockEntity(), JsonParser.parseString(payload.json()).getAsJsonObject());
                    blockEntity.setChanged();
                }
            }
            else if (Minecraft.getInstance().screen instanceof RecipeCreatorContainerScreen screen
                    && screen.getMenu().getBlockEntity().getBlockPos().equals(payload.pos()))
            {
                // On the client the data reaches the screen only if the open creator screen shows
                // the block at the payload's position.
                screen.getDefinition().updateData(JsonParser.parseString(payload.json()).getAsJsonObject());
            }
        });
    }

    /**
     * @return the definition of the client's open screen, null when none
     */
    private static CoreScreenDefinition<?> openDefinition()
    {
        // A ForgeScreen is checked first, then a creator container screen; any other screen gives
        // null.
        if (Minecraft.getInstance().screen instanceof ForgeScreen screen)
        {
            return screen.getDefinition();
        }
        return Minecraft.getInstance().screen instanceof RecipeCreatorContainerScreen screen ? screen.getDefinition() : null;
    }
}
