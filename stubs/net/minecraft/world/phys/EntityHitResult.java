package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

/**
 * Stand-in for Minecraft's EntityHitResult.
 */
public record EntityHitResult(Entity entity) {
}
