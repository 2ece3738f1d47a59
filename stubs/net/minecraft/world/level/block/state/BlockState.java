package net.minecraft.world.level.block.state;

import java.util.Optional;

import net.minecraft.core.*;
import net.minecraft.world.level.Level;

/**
 * Stand-in for Minecraft's block states.
 */
public enum BlockState {
    AIR,
    STONE,
    WATER;

    /**
     * Minecraft returns a VoxelShape; here only STONE gives one.
     */
    public Optional<BlockState> getCollisionShape(Level level, BlockPos pos) { return Optional.of(this).filter(state -> state == STONE); }
    public boolean isFaceSturdy(Level level, BlockPos pos, Direction face) { return this == STONE; }
}
