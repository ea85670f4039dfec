/* Stand-in for Minecraft 1.21.1, the host game: only what Craft Creator calls. */
package net.minecraft.network;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.core.BlockPos;

/** A packet's buffer: what is written is read back in the same order. */
public class FriendlyByteBuf
{
    private final Deque<Object> values = new ArrayDeque<>();

    public FriendlyByteBuf writeUtf(String value)
    {
        values.add(value);
        return this;
    }

    public String readUtf()
    {
        return (String) values.poll();
    }

    public FriendlyByteBuf writeBlockPos(BlockPos pos)
    {
        values.add(pos);
        return this;
    }

    public BlockPos readBlockPos()
    {
        return (BlockPos) values.poll();
    }
}
