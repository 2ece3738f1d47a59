package com.evlavan.batleadtamer;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;

/**
 * Persistent state on a tamed bat.
 *
 * @param owner   UUID of the owning player
 * @param staying Whether this bat is hanging/perching in place instead of following its owner
 * @param perch   The block this bat is staying at, if it has chosen one. For hanging bats this
 *                is the open block directly below the ceiling the bat clings to
 * @param hanging Whether the bat clings to the ceiling rather than perching on the ground
 */
public record BatTameData(UUID owner, boolean staying, Optional<BlockPos> perch, boolean hanging) {
    /**
     * Fields other than owner default to false or empty. Data with only an owner decodes as a
     * following bat.
     */
    public static final MapCodec<BatTameData> CODEC = RecordCodecBuilder.mapCodec(
        instance -> instance.group(
            UUIDUtil.CODEC.fieldOf("owner").forGetter(BatTameData::owner),
            Codec.BOOL.optionalFieldOf("staying", false).forGetter(BatTameData::staying),
            BlockPos.CODEC.optionalFieldOf("perch").forGetter(BatTameData::perch),
            Codec.BOOL.optionalFieldOf("hanging", false).forGetter(BatTameData::hanging)
        ).apply(instance, BatTameData::new)
    );

    public static BatTameData tamedBy(UUID owner) {
        return new BatTameData(owner, false, Optional.empty(), false);
    }

    /**
     * Clears the perch and hanging flag, so a later stay never reuses a stale spot.
     */
    public BatTameData following() {
        return new BatTameData(owner, false, Optional.empty(), false);
    }

    /**
     * A staying bat built here always has a perch, which BatFlight.stay relies on.
     */
    public BatTameData stayingAt(BatPerch.Spot spot) {
        return new BatTameData(owner, true, Optional.of(spot.pos()), spot.hanging());
    }
}
