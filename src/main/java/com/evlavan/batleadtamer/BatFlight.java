package com.evlavan.batleadtamer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Movement for tamed and leashed bats: each bat smoothly steers toward an orbit point near its
 * anchor, with a hard teleport if it falls too far behind its owner.
 */
public final class BatFlight {
    /**
     * Squared so it compares directly with distanceToSqr without a square root: 20 blocks.
     */
    private static final double TELEPORT_DISTANCE_SQ = 20.0 * 20.0;
    private static final double ORBIT_RADIUS = 1.6;
    private static final double MAX_SPEED = 0.6;
    private static final double STEER = 0.3;
    private static final int STAY_TIMEOUT = 100;
    private static final double STAY_RESET_DISTANCE_SQ = 16.0 * 16.0;

    private BatFlight() {
    }

    /**
     * Moves the bat for one tick.
     *
     * @return true if the bat took control of its movement this tick
     */
    public static boolean tick(Bat bat, ServerLevel level) {
        // Leashed bats follow their holder regardless of taming status
        if (bat.isLeashed()) {
            Entity holder = bat.getLeashHolder();
            if (holder != null && holder.level() == bat.level()) {
                circle(bat, holder);
                return true;
            }
            // A holder that is missing or in another level gives control back to the bat's own
            // movement.
            return false;
        }

        BatTameData data = bat.getAttached(BatLeadTamer.TAME_DATA);
        if (data == null) {
            return false;
        }

        if (data.staying()) {
            stay(bat, level, data);
            return true;
        }

        Player owner = level.getPlayerByUUID(data.owner());
        if (owner == null || !owner.isAlive() || owner.isSpectator() || owner.level() != bat.level()) {
            return false;
        }
        if (bat.distanceToSqr(owner) > TELEPORT_DISTANCE_SQ) {
            bat.setResting(false);
            // Lands half a block above the owner's head, so the bat never appears inside the
            // owner.
            bat.snapTo(owner.position().add(0, owner.getBbHeight() + 0.5, 0));
            bat.setDeltaMovement(Vec3.ZERO);
            return true;
        }
        circle(bat, owner);
        return true;
    }

    /**
     * Orbits the anchor, bobbing gently so bats don't look frozen.
     */
    private static void circle(Bat bat, Entity anchor) {
        if (bat.isResting()) {
            bat.setResting(false);
        }

        // The id offset spreads several bats on one anchor around the circle. At 0.08 rad per
        // tick, one lap takes about 78 ticks.
        double angle = (bat.tickCount + bat.getId() * 37) * 0.08;
        Vec3 target = new Vec3(
            anchor.getX() + Math.cos(angle) * ORBIT_RADIUS,
            anchor.getY() + anchor.getBbHeight() + 0.6 + Math.sin(angle * 0.7) * 0.3,
            anchor.getZ() + Math.sin(angle) * ORBIT_RADIUS
        );
        // The anchor position is passed so an orbiting bat that barely moves still faces it.
        steer(bat, target, anchor.position());
    }

    /**
     * Hangs or perches in place, finding a fresh spot when the current one is lost, and
     * snapping to it when the bat can't get there after a while.
     */
    private static void stay(Bat bat, ServerLevel level, BatTameData data) {
        BlockPos perch = data.perch().orElse(null);
        // Stuck means there is no perch, the bat is more than 16 blocks from it, or a hanging
        // perch has lost its ceiling.
        boolean stuck = perch == null
            || bat.position().distanceToSqr(Vec3.atCenterOf(perch)) > STAY_RESET_DISTANCE_SQ
            || (data.hanging() && !BatPerch.canHangAt(level, perch));
        if (stuck) {
            bat.setResting(false);
            data = data.stayingAt(BatPerch.find(level, bat));
            bat.setAttached(BatLeadTamer.TAME_DATA, data);
            bat.setAttached(BatLeadTamer.STAY_TICKS, 0);
            // stayingAt always stores a perch, so this never throws.
            perch = data.perch().orElseThrow();
        }

        // Hanging bats nestle with their head pressed against the ceiling, like wild bats do
        Vec3 target = data.hanging()
            ? new Vec3(perch.getX() + 0.5, perch.getY() + 1.0 - bat.getBbHeight(), perch.getZ() + 0.5)
            : new Vec3(perch.getX() + 0.5, perch.getY(), perch.getZ() + 0.5);
        int ticks = bat.getAttachedOrElse(BatLeadTamer.STAY_TICKS, 0);
        double distSq = bat.position().distanceToSqr(target);
        // Hanging bats count as settled by their resting flag. Grounded bats count as settled by
        // STAY_TICKS being -1, which is set on snap.
        boolean settled = data.hanging() ? bat.isResting() : ticks < 0;

        if (settled && distSq < 1.0) {
            // Settled: hold still instead of drifting around the target
            bat.setDeltaMovement(Vec3.ZERO);
            return;
        }
        // 0.16 is 0.4 blocks squared. After 100 ticks of trying, the bat is placed at the target
        // anyway.
        if (distSq < 0.16 || ticks >= STAY_TIMEOUT) {
            bat.snapTo(target);
            bat.setDeltaMovement(Vec3.ZERO);
            bat.setResting(data.hanging());
            bat.setAttached(BatLeadTamer.STAY_TICKS, -1);
        } else {
            if (bat.isResting()) {
                bat.setResting(false);
            }
            // A settled bat pushed out of range restarts its count at 1, not 0.
            bat.setAttached(BatLeadTamer.STAY_TICKS, Math.max(ticks, 0) + 1);
            steer(bat, target, null);
        }
    }

    /**
     * Blends the bat's velocity toward a heading at [target], faces where it is going, and
     * counteracts gravity so the bat hovers where it is pointed.
     */
    private static void steer(Bat bat, Vec3 target, Vec3 faceWhenHovering) {
        Vec3 toTarget = target.subtract(bat.position());
        double distance = toTarget.length();
        Vec3 desired = distance < 1.0E-4
            ? Vec3.ZERO
            : toTarget.scale(Math.min(distance * 0.2, MAX_SPEED) / distance);

        // Each tick closes 30% of the gap between the current and desired velocity, which smooths
        // turns.
        Vec3 velocity = bat.getDeltaMovement().add(desired.subtract(bat.getDeltaMovement()).scale(STEER));
        if (!bat.isNoGravity()) {
            // Cancel gravity so bats don't sink out of the sky
            velocity = velocity.add(0, 0.08, 0);
        }
        bat.setDeltaMovement(velocity);

        double faceX = velocity.x;
        double faceZ = velocity.z;
        // 0.0025 is 0.05 blocks per tick squared. Below that, the heading is too noisy to face
        // along.
        if (faceX * faceX + faceZ * faceZ < 0.0025) {
            if (faceWhenHovering == null) {
                return;
            }
            // Standing still, e.g. while orbiting: face the anchor instead of spinning
            faceX = faceWhenHovering.x - bat.getX();
            faceZ = faceWhenHovering.z - bat.getZ();
        }
        // atan2 gives the angle from +X. Subtracting 90 converts it to yaw, where 0 faces +Z.
        float yaw = (float) Math.toDegrees(Math.atan2(faceZ, faceX)) - 90;
        bat.setYRot(yaw);
        bat.yBodyRot = yaw;
    }
}
