package net.minecraft.server.level;

import java.util.*;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Stand-in for Minecraft's ServerLevel.
 */
public class ServerLevel extends Level {
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, BlockState.AIR); }
    public Optional<BlockState> getFluidState(BlockPos pos) { return Optional.of(getBlockState(pos)).filter(state -> state == BlockState.WATER); }
    public void setBlockAndUpdate(BlockPos pos, BlockState state) { blocks.put(pos.immutable(), state); }
    public void addFreshEntity(Entity entity) { entities.add(entity); }
    public Player getPlayerByUUID(UUID uuid) { return (Player) entities.stream().filter(entity -> entity instanceof Player && entity.getUUID().equals(uuid)).findFirst().orElse(null); }
    /**
     * Only prints here; Minecraft's sendParticles sends them to nearby players and returns how
     * many.
     */
    public void sendParticles(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) { System.out.println("particles: " + count + " " + particle + " at " + new Vec3(x, y, z)); }
    public void tick() { entities.forEach(Entity::tick); }
}
