// Stand-in for the game's Level, written for moretransport_evdemex.
package net.minecraft.world.level;

import java.util.*;

import net.minecraft.core.*;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.*;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Blocks in a map (absent = air), entities by id. */
public abstract class Level {
    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    public final List<PlayedSound> playedSounds = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private long gameTime;
    /** Blocks changed with UPDATE_CLIENTS since the host last sent them to the clients. */
    public final Set<BlockPos> changedBlocks = new LinkedHashSet<>();

    public record PlayedSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    protected Level(boolean isClientSide) { this.isClientSide = isClientSide; }

    public boolean isClientSide() { return isClientSide; }

    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (getBlockState(pos).equals(state)) return false;
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos.immutable(), state);
        // Only flag 2 is read; neighbour updates and the block's own placement callback never run
        // here, unlike the game's setBlock.
        if ((flags & 2) != 0) changedBlocks.add(pos.immutable());
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }
    public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }
    /**
     * Always true here; the game answers from whether the chunk holding the position is loaded.
     */
    public boolean isLoaded(BlockPos pos) { return true; }

    /** No block's collision shape overlaps the box. */
    public boolean noCollision(Entity entity, AABB box) {
        // Only block shapes are tested, each as a full cube or nothing; entity collisions and the
        // world border are not checked, unlike the game.
        for (BlockPos p : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ),
                BlockPos.containing(box.maxX, box.maxY, box.maxZ))) {
            VoxelShape s = getBlockState(p).getCollisionShape(this, p);
            if (!s.isEmpty() && s.move(p.getX(), p.getY(), p.getZ()).bounds().intersects(box)) return false;
        }
        return true;
    }

    public boolean addFreshEntity(Entity entity) {
        entities.put(entity.getId(), entity);
        return true;
    }

    /** Also finds parts of multipart entities. */
    public Entity getEntity(int id) {
        Entity found = entities.get(id);
        for (Entity e : entities.values())
            if (found == null && e.isMultipartEntity()) for (Entity part : e.getParts()) if (part.getId() == id) found = part;
        return found == null || found.isRemoved() ? null : found;
    }

    public List<Entity> getEntities() { return new ArrayList<>(entities.values()); }

    /** Vehicles tick, then their passengers ride. */
    public void tickEntities() {
        gameTime++;
        for (Entity e : getEntities()) if (!e.isRemoved() && !e.isPassenger()) tickEntity(e, null);
        entities.values().removeIf(Entity::isRemoved);
    }

    private void tickEntity(Entity e, Entity vehicle) {
        if (vehicle != null && (e.isRemoved() || e.getVehicle() != vehicle)) {
            e.stopRiding();
            return;
        }
        e.setOldPosAndRot();
        e.tickCount++;
        if (vehicle == null) e.tick();
        else e.rideTick();
        for (Entity passenger : e.getPassengers()) tickEntity(passenger, e);
    }

    public long getGameTime() { return gameTime; }
    public RegistryAccess registryAccess() { return RegistryAccess.EMPTY; }
    /**
     * Always null here, even on a level whose isClientSide is false.
     */
    public MinecraftServer getServer() { return null; }

    public DamageSources damageSources() { return new DamageSources(registryAccess()); }

    public void playSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Records the call in playedSounds instead of sending it to any player.
        playedSounds.add(new PlayedSound(player, x, y, z, sound, source, volume, pitch));
    }

    /**
     * Does nothing in this stub, and neither does addParticle below.
     */
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source,
                               float volume, float pitch, boolean distanceDelay) {}

    public void addParticle(ParticleOptions particle, double x, double y, double z, double xd, double yd, double zd) {}
}
