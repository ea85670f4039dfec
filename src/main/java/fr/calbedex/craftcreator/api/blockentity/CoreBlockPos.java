package fr.calbedex.craftcreator.api.blockentity;

/**
 * A block position in the world.
 */
public record CoreBlockPos(int x, int y, int z)
{
}
