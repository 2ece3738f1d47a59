package net.minecraft.world.entity.ambient;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Stand-in for Minecraft's Bat.
 */
public class Bat extends AmbientCreature {
    private boolean resting;

    public Bat(Level level) { super(level, 0.9f, 6); }
    public boolean isResting() { return resting; }
    public void setResting(boolean resting) { this.resting = resting; }

    /**
     * Never perches or wakes by itself here, unlike Minecraft's bat.
     */
    protected void customServerAiStep(ServerLevel level) {
        // Wild flight, kept plain
        setDeltaMovement(resting ? Vec3.ZERO : getDeltaMovement().add(getRandom().nextGaussian() * 0.05, 0.08, getRandom().nextGaussian() * 0.05));
    }
}
