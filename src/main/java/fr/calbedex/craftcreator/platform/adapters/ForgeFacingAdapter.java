/*
 * Translates facings between the platform's Direction enum and CoreFacing, mapping each of the six
 * values to its same-named counterpart both ways, so fromCore(toCore(d)) returns d. The switch
 * expressions have no default branch, so they compile only while each switch covers every constant
 * of its enum.
 */
package fr.calbedex.craftcreator.platform.adapters;

import fr.calbedex.craftcreator.api.init.shapes.CoreFacing;
import fr.calbedex.craftcreator.api.platform.FacingAdapter;

import net.minecraft.core.Direction;

public class ForgeFacingAdapter implements FacingAdapter<Direction>
{
    @Override
    public CoreFacing toCore(Direction platformFacing)
    {
        return switch (platformFacing)
        {
            case DOWN -> CoreFacing.DOWN;
            case UP -> CoreFacing.UP;
            case NORTH -> CoreFacing.NORTH;
            case SOUTH -> CoreFacing.SOUTH;
            case WEST -> CoreFacing.WEST;
            case EAST -> CoreFacing.EAST;
        };
    }

    @Override
    public Direction fromCore(CoreFacing coreFacing)
    {
        return switch (coreFacing)
        {
            case DOWN -> Direction.DOWN;
            case UP -> Direction.UP;
            case NORTH -> Direction.NORTH;
            case SOUTH -> Direction.SOUTH;
            case WEST -> Direction.WEST;
            case EAST -> Direction.EAST;
        };
    }
}
