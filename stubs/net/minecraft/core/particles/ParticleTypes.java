package net.minecraft.core.particles;

/**
 * Stand-in for Minecraft's ParticleTypes.
 */
public enum ParticleTypes implements ParticleOptions {
    HEART,
    SMOKE
}
