package com.evlavan.batleadtamer;

import java.util.Comparator;
import java.util.stream.StreamSupport;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ambient.Bat;

/**
 * Finds spots for bats whose owner tells them to stay: hanging under a nearby ceiling when
 * possible, otherwise perched on the nearest solid block below.
 */
public final class BatPerch {
    private static final int HANG_RADIUS = 4;
    private static final int MAX_DROP = 64;

    /**
     * A chosen perch: the open block the bat occupies, and whether it hangs from the ceiling
     * above that block.
     */
    public record Spot(BlockPos pos, boolean hanging) {
    }

    private BatPerch() {
    }

    public static Spot find(ServerLevel level, Bat bat) {
        BlockPos origin = bat.blockPosition();

        // Nearest free block under a ceiling within the hang radius
        BlockPos hang = StreamSupport.stream(
                BlockPos.betweenClosed(origin.offset(-HANG_RADIUS, -HANG_RADIUS, -HANG_RADIUS), origin.offset(HANG_RADIUS, HANG_RADIUS, HANG_RADIUS)).spliterator(),
                false
            )
            .filter(pos -> pos.distSqr(origin) <= HANG_RADIUS * HANG_RADIUS)
            .filter(pos -> canHangAt(level, pos))
            .map(BlockPos::immutable)
            .min(Comparator.comparingDouble(pos -> pos.distSqr(origin)))
            .orElse(null);
        if (hang != null) {
            return new Spot(hang, true);
        }

        // A free run straight down from the bat's column, ending on solid ground;
        // the search stops at the first block that is not open or after MAX_DROP blocks
        BlockPos.MutableBlockPos pos = origin.mutable();
        // The search covers at most 64 blocks down. A longer drop falls back to the bat's own
        // block.
        for (int i = 0; i < MAX_DROP; i++) {
            if (level.getBlockState(pos).getCollisionShape(level, pos).isEmpty() && level.getFluidState(pos).isEmpty()) {
                BlockPos below = pos.below();
                // The block below must have a sturdy top face. Open or partial blocks keep the
                // search going.
                if (level.getBlockState(below).isFaceSturdy(level, below, Direction.UP)) {
                    return new Spot(pos.immutable(), false);
                }
                pos.move(Direction.DOWN);
            } else {
                break;
            }
        }
        // Nowhere to land: stay where the bat is
        return new Spot(origin, false);
    }

    public static boolean canHangAt(ServerLevel level, BlockPos pos) {
        BlockPos above = pos.above();
        // stay() calls this every tick, so a ceiling broken under a hanging bat triggers a new
        // search.
        return level.getBlockState(pos).getCollisionShape(level, pos).isEmpty()
            && level.getFluidState(pos).isEmpty()
            && level.getBlockState(above).isFaceSturdy(level, above, Direction.DOWN);
    }
}
