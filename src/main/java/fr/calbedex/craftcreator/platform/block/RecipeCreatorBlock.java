/*
 * Block placed for each recipe creator; it keeps that creator and makes a recipe creator block
 * entity. A right-click without an item opens the creator's menu, but only on the server. The
 * block position goes along so the client can find the same block entity, and then the block's
 * saved behavior is sent to that player. openMenu is static and public, and needs only a player
 * and the block entity.
 */
package fr.calbedex.craftcreator.platform.block;

import fr.calbedex.craftcreator.platform.menu.RecipeCreatorMenu;
import fr.calbedex.craftcreator.platform.network.ForgeNetwork;
import fr.calbedex.craftcreator.recipe.creator.RecipeCreator;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The block of a recipe creator: right-clicked, it opens the creator's menu.
 */
public class RecipeCreatorBlock extends Block implements EntityBlock
{
    private final RecipeCreator<?> creator;

    public RecipeCreatorBlock(Properties properties, RecipeCreator<?> creator)
    {
        super(properties);
        this.creator = creator;
    }

    public RecipeCreator<?> getCreator()
    {
        return creator;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state)
    {
        // The same block entity class serves every creator's block.
        return new RecipeCreatorBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult)
    {
        // Only the server opens the menu; on the client the call just reports the interaction.
        if (player instanceof ServerPlayer serverPlayer && level.getBlockEntity(pos) instanceof RecipeCreatorBlockEntity blockEntity)
        {
            openMenu(serverPlayer, blockEntity);
        }
        // sidedSuccess gives SUCCESS on the client and CONSUME on the server. It is returned even
        // when no menu was opened.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    /**
     * Opens the creator's menu for the player, then sends its screen the block's saved behavior.
     */
    public static void openMenu(ServerPlayer player, RecipeCreatorBlockEntity blockEntity)
    {
        // The title key comes from the creator's id path, so the path "shaped" gives
        // "block.craftcreator.shaped". The extra-data writer puts the block position in the buffer
        // that the client-side menu constructor reads.
        player.openMenu(new SimpleMenuProvider((id, inventory, menuPlayer) -> new RecipeCreatorMenu(id, inventory, blockEntity),
                Component.translatable("block.craftcreator." + blockEntity.getCreator().getId().getPath())), data -> data.writeBlockPos(blockEntity.getBlockPos()));
        // Runs after openMenu, so the behavior reaches the player after the menu opening.
        ForgeNetwork.sendBehaviorToPlayer(player, blockEntity);
    }
}
