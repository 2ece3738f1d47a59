package net.minecraft.core;

import com.mojang.serialization.Codec;

import java.util.UUID;

/**
 * Stand-in for Minecraft's UUIDUtil.
 */
public final class UUIDUtil {
    /**
     * A string here; Minecraft's CODEC uses four ints.
     */
    public static final Codec<UUID> CODEC = new Codec<>(UUID::toString, data -> UUID.fromString((String) data));

    private UUIDUtil() { }
}
