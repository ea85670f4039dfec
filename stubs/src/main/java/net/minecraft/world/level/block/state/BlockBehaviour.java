/* Stand-in for Minecraft 1.21.1, the host game: only what Craft Creator calls. */
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour
{
    /**
     * Properties are ignored here; Minecraft stores them for the block.
     */
    protected BlockBehaviour(Properties properties)
    {
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult)
    {
        return InteractionResult.PASS;
    }

    public static class Properties
    {
        public static Properties of()
        {
            return new Properties();
        }
    }
}
