/*
 * Enumerates the six facing directions: four horizontal ones, then up and down.
 */
package fr.calbedex.craftcreator.api.init.shapes;

public enum CoreFacing
{
    NORTH, EAST, SOUTH, WEST, UP, DOWN
}
