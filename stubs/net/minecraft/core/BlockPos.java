package net.minecraft.core;

import com.mojang.serialization.Codec;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.world.phys.Vec3;

/**
 * Stand-in for Minecraft's BlockPos.
 */
public class BlockPos {
    public static final Codec<BlockPos> CODEC = new Codec<>(pos -> List.of(pos.x, pos.y, pos.z), data -> {
        List<Integer> xyz = (List<Integer>) data;
        return new BlockPos(xyz.get(0), xyz.get(1), xyz.get(2));
    });

    protected int x, y, z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Fresh positions here; Minecraft's betweenClosed reuses one MutableBlockPos, so kept
     * positions need immutable().
     */
    public static Iterable<BlockPos> betweenClosed(BlockPos from, BlockPos to) {
        return IntStream.rangeClosed(from.x, to.x).boxed().flatMap(x -> IntStream.rangeClosed(from.y, to.y).boxed()
            .flatMap(y -> IntStream.rangeClosed(from.z, to.z).mapToObj(z -> new BlockPos(x, y, z)))).toList();
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
    public BlockPos offset(int dx, int dy, int dz) { return new BlockPos(x + dx, y + dy, z + dz); }
    public BlockPos above() { return offset(0, 1, 0); }
    public BlockPos below() { return offset(0, -1, 0); }
    public double distSqr(BlockPos other) { return Vec3.atCenterOf(this).distanceToSqr(Vec3.atCenterOf(other)); }
    public BlockPos immutable() { return offset(0, 0, 0); }
    public MutableBlockPos mutable() { return new MutableBlockPos(x, y, z); }
    public boolean equals(Object o) { return o instanceof BlockPos pos && pos.x == x && pos.y == y && pos.z == z; }
    public int hashCode() { return (x * 31 + y) * 31 + z; }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos(int x, int y, int z) { super(x, y, z); }

        public MutableBlockPos move(Direction direction) {
            y += direction == Direction.UP ? 1 : -1;
            return this;
        }
    }
}
