/* Stand-in for Minecraft 1.21.1, the host game: only what Craft Creator calls. */
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** A world: its blocks and block entities, plain maps, which the client level of single player shares with the server's. */
public abstract class Level
{
    public final boolean isClientSide;
    private final Map<BlockPos, BlockState> blockStates;
    private final Map<BlockPos, BlockEntity> blockEntities;

    protected Level(boolean isClientSide, Level sharedWorld)
    {
        this.isClientSide = isClientSide;
        this.blockStates = sharedWorld == null ? new HashMap<>() : sharedWorld.blockStates;
        this.blockEntities = sharedWorld == null ? new HashMap<>() : sharedWorld.blockEntities;
    }

    public BlockState getBlockState(BlockPos pos)
    {
        return blockStates.get(pos);
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags)
    {
        blockStates.put(pos, state);
        blockEntities.remove(pos);
        if (state.getBlock() instanceof EntityBlock entityBlock)
        {
            BlockEntity blockEntity = entityBlock.newBlockEntity(pos, state);
            if (blockEntity != null)
            {
                blockEntity.setLevel(this);
                blockEntities.put(pos, blockEntity);
            }
        }
        return true;
    }

    public BlockEntity getBlockEntity(BlockPos pos)
    {
        return blockEntities.get(pos);
    }
}
