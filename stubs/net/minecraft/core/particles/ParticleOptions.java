package net.minecraft.core.particles;

/**
 * Stand-in for Minecraft's ParticleOptions.
 */
public interface ParticleOptions {
}
