package net.minecraft.world.entity.ambient;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Stand-in for Minecraft's Mob and AmbientCreature: a tick runs its AI, moves it, then applies
 * gravity and drag; as in the game, it can't be leashed.
 */
public abstract class AmbientCreature extends Entity {
    private Entity leashHolder;

    protected AmbientCreature(Level level, float height, float maxHealth) { super(level, height, maxHealth); }
    protected void customServerAiStep(ServerLevel level) { }

    public void tick() {
        super.tick();
        customServerAiStep((ServerLevel) level());
        Vec3 velocity = getDeltaMovement();
        snapTo(position().add(velocity));
        setDeltaMovement(velocity.add(0, isNoGravity() ? 0 : -0.08, 0).scale(0.91));
    }

    public boolean canBeLeashed() { return false; }
    public boolean isLeashed() { return leashHolder != null; }
    public Entity getLeashHolder() { return leashHolder; }
    public void setLeashedTo(Entity holder) { leashHolder = holder; }
    public void setPersistenceRequired() { }
}
