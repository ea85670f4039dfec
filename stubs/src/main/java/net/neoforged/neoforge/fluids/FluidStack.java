/* Stand-in for NeoForge 21.1, the host mod loader: only what Craft Creator calls. */
package net.neoforged.neoforge.fluids;

import net.minecraft.world.level.material.Fluid;

public final class FluidStack
{
    private final Fluid fluid;

    public FluidStack(Fluid fluid, int amount)
    {
        this.fluid = fluid;
    }

    public Fluid getFluid()
    {
        return fluid;
    }
}
