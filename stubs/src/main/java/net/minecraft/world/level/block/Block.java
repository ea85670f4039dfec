/* Stand-in for Minecraft 1.21.1, the host game: only what Craft Creator calls. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour
{
    /**
     * One state per block here; Minecraft builds one per property combination.
     */
    private final BlockState defaultState = new BlockState(this);

    public Block(Properties properties)
    {
        super(properties);
    }

    public BlockState defaultBlockState()
    {
        return defaultState;
    }
}
