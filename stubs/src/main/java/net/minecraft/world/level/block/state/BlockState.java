/* Stand-in for Minecraft 1.21.1, the host game: only what Craft Creator calls. */
package net.minecraft.world.level.block.state;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;

public class BlockState
{
    private final Block block;

    public BlockState(Block block)
    {
        this.block = block;
    }

    public Block getBlock()
    {
        return block;
    }

    /** A right-click on the block with an empty hand. */
    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hitResult)
    {
        return block.useWithoutItem(this, level, hitResult.getBlockPos(), player, hitResult);
    }
}
