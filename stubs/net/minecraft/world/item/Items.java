package net.minecraft.world.item;

/**
 * Stand-in for Minecraft's Items.
 */
public enum Items {
    GLOW_BERRIES,
    LEAD
}
