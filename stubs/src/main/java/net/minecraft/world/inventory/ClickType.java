/* Stand-in for Minecraft 1.21.1, the host game: only what Craft Creator calls. */
package net.minecraft.world.inventory;

public enum ClickType
{
    PICKUP, QUICK_MOVE
}
