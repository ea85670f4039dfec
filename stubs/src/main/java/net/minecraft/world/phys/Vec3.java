/* Stand-in for Minecraft 1.21.1, the host game: only what Craft Creator calls. */
package net.minecraft.world.phys;

public record Vec3(double x, double y, double z)
{
}
