/* Stand-in for Minecraft 1.21.1, the host game: only what Craft Creator calls. */
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity
{
    private final BlockEntityType<?> type;
    protected final BlockPos worldPosition;
    private final BlockState blockState;
    protected Level level;

    protected BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState blockState)
    {
        this.type = type;
        this.worldPosition = pos;
        this.blockState = blockState;
    }

    public BlockEntityType<?> getType()
    {
        return type;
    }

    public BlockPos getBlockPos()
    {
        return worldPosition;
    }

    public BlockState getBlockState()
    {
        return blockState;
    }

    public Level getLevel()
    {
        return level;
    }

    public void setLevel(Level level)
    {
        this.level = level;
    }

    /**
     * Empty here; the game marks the chunk as changed when the level is set.
     */
    public void setChanged()
    {
    }

    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries)
    {
    }

    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries)
    {
    }

    /**
     * Only saveAdditional's fields are written; the game also writes the block entity's
     * components.
     */
    public final CompoundTag saveWithoutMetadata(HolderLookup.Provider registries)
    {
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag, registries);
        return tag;
    }

    public final void loadWithComponents(CompoundTag tag, HolderLookup.Provider registries)
    {
        loadAdditional(tag, registries);
    }
}
