package net.fabricmc.fabric.api.attachment.v1;

import java.util.*;

import com.mojang.serialization.Codec;
import net.minecraft.resources.Identifier;

/**
 * Stand-in for Fabric API's AttachmentRegistry.
 */
public final class AttachmentRegistry {
    public static final Map<String, AttachmentType<?>> PERSISTENT = new HashMap<>();

    private AttachmentRegistry() { }
    public static <A> AttachmentType<A> create(Identifier id) { return new AttachmentType<>(id, null); }

    public static <A> AttachmentType<A> createPersistent(Identifier id, Codec<A> codec) {
        AttachmentType<A> type = new AttachmentType<>(id, codec);
        PERSISTENT.put(id.toString(), type);
        return type;
    }
}
