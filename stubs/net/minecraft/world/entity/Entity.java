package net.minecraft.world.entity;

import java.util.*;

import com.mojang.serialization.Codec;
import net.fabricmc.fabric.api.attachment.v1.*;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Stand-in for Minecraft's Entity and LivingEntity, with Fabric API's attachments, saved by codec.
 */
public abstract class Entity {
    private static int lastId;

    public int tickCount;
    public float yBodyRot;
    private final int id = ++lastId;
    private final Random random = new Random();
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
    private final Level level;
    private final float height;
    private final float maxHealth;
    private float health;
    private UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;

    protected Entity(Level level, float height, float maxHealth) {
        this.level = level;
        this.height = height;
        this.maxHealth = maxHealth;
        health = maxHealth;
    }

    public void tick() { tickCount++; }
    public Level level() { return level; }
    public int getId() { return id; }
    public UUID getUUID() { return uuid; }
    public Random getRandom() { return random; }
    public boolean isAlive() { return health > 0; }
    public float getHealth() { return health; }
    public float getMaxHealth() { return maxHealth; }
    /**
     * Only capped above here; Minecraft's LivingEntity also clamps health at zero from below.
     */
    public void setHealth(float health) { this.health = Math.min(health, maxHealth); }
    /**
     * Heals even at zero health here; Minecraft's heal does nothing unless health is above zero.
     */
    public void heal(float amount) { setHealth(health + amount); }
    public float getBbHeight() { return height; }
    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public BlockPos blockPosition() { return new BlockPos((int) Math.floor(getX()), (int) Math.floor(getY()), (int) Math.floor(getZ())); }
    public void snapTo(Vec3 position) { this.position = position; }
    public double distanceToSqr(Entity other) { return position.distanceToSqr(other.position); }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 deltaMovement) { this.deltaMovement = deltaMovement; }
    /**
     * Always false here; Minecraft returns the entity's stored no-gravity flag.
     */
    public boolean isNoGravity() { return false; }

    /**
     * Empty here; Minecraft's setYRot stores the yaw.
     */
    public void setYRot(float yRot) { }

    public <A> A getAttached(AttachmentType<A> type) { return (A) attachments.get(type); }
    public <A> A getAttachedOrElse(AttachmentType<A> type, A fallback) { return (A) attachments.getOrDefault(type, fallback); }
    public <A> void setAttached(AttachmentType<A> type, A value) { attachments.put(type, value); }

    public Map<String, Object> save() {
        Map<String, Object> saved = new HashMap<>(Map.of("UUID", uuid, "Pos", position));
        attachments.forEach((type, value) -> {
            if (type.persistenceCodec() != null) {
                saved.put(type.identifier().toString(), ((Codec<Object>) type.persistenceCodec()).encoder().apply(value));
            }
        });
        return saved;
    }

    public void load(Map<String, Object> saved) {
        uuid = (UUID) saved.get("UUID");
        position = (Vec3) saved.get("Pos");
        AttachmentRegistry.PERSISTENT.forEach((id, type) -> {
            if (saved.containsKey(id)) {
                attachments.put(type, type.persistenceCodec().decoder().apply(saved.get(id)));
            }
        });
    }
}
