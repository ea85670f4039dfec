/* Stand-in for NeoForge 21.1, the host mod loader: only what Craft Creator calls. */
package net.neoforged.neoforge.fluids;

import java.util.Optional;

import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluids;

public final class FluidUtil
{
    private static final int BUCKET_VOLUME = 1000;

    private FluidUtil()
    {
    }

    /** The fluid of a filled bucket; the stand-in knows no other fluid containers. */
    public static Optional<FluidStack> getFluidContained(ItemStack stack)
    {
        if (stack.getItem() instanceof BucketItem bucket && bucket.content != Fluids.EMPTY)
        {
            return Optional.of(new FluidStack(bucket.content, BUCKET_VOLUME));
        }

        return Optional.empty();
    }
}
