// Stand-in for the game's Entity, written for moretransport_evdemex.
package net.minecraft.world.entity;

import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.*;
import net.minecraft.sounds.*;
import net.minecraft.util.*;
import net.minecraft.world.*;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.capabilities.EntityCapability;
import net.neoforged.neoforge.entity.PartEntity;

public abstract class Entity implements SyncedDataHolder {
    protected static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private final EntityType<?> type;
    private final Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    private Vec3 position = Vec3.ZERO, deltaMovement = Vec3.ZERO;
    public double xo, yo, zo, xOld, yOld, zOld;
    private float yRot, xRot;
    public float yRotO, xRotO;
    public int tickCount;
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;
    public boolean horizontalCollision, verticalCollision;
    private boolean onGround, shiftKeyDown;
    private EntityDimensions dimensions;
    private AABB bb;
    private RemovalReason removalReason;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        dimensions = type.getDimensions();
        bb = dimensions.makeBoundingBox(position);
        SynchedEntityData.Builder b = new SynchedEntityData.Builder(this);
        defineSynchedData(b);
        entityData = b.build();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);
    protected abstract void readAdditionalSaveData(CompoundTag tag);
    protected abstract void addAdditionalSaveData(CompoundTag tag);
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {}
    public void onSyncedDataUpdated(List<SynchedEntityData.DataValue<?>> values) {}
    public SynchedEntityData getEntityData() { return entityData; }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public RegistryAccess registryAccess() { return level.registryAccess(); }

    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public BlockPos blockPosition() { return BlockPos.containing(getX(), getY(), getZ()); }
    public final void setPos(Vec3 p) { setPos(p.x, p.y, p.z); }
    public void setPos(double x, double y, double z) { bb = dimensions.makeBoundingBox(position = new Vec3(x, y, z)); }
    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
        setOldPosAndRot();
    }
    /** The level calls this, and counts tickCount, before each tick. */
    public void setOldPosAndRot() {
        xo = xOld = getX(); yo = yOld = getY(); zo = zOld = getZ();
        yRotO = yRot; xRotO = xRot;
    }
    public float getYRot() { return yRot; }
    public void setYRot(float r) { yRot = r; }
    public float getXRot() { return xRot; }
    public void setXRot(float r) { xRot = r; }
    protected void setRot(float y, float x) { setYRot(y % 360f); setXRot(x % 360f); }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }
    public void setDeltaMovement(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }
    public boolean onGround() { return onGround; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean s) { shiftKeyDown = s; }
    public double distanceToSqr(Entity e) {
        double x = getX() - e.getX(), y = getY() - e.getY(), z = getZ() - e.getZ();
        return x * x + y * y + z * z;
    }

    public void tick() {}
    public void rideTick() {
        setDeltaMovement(Vec3.ZERO);
        tick();
        if (vehicle != null) vehicle.positionRider(this);
    }

    public EntityDimensions getDimensions(Pose pose) { return type.getDimensions(); }
    public void refreshDimensions() { dimensions = getDimensions(Pose.STANDING); setPos(getX(), getY(), getZ()); }
    public float getBbHeight() { return dimensions.height(); }
    public float getBbWidth() { return dimensions.width(); }
    public AABB getBoundingBox() { return bb; }
    public float getEyeHeight() { return getBbHeight() * 0.85f; }

    public boolean startRiding(Entity e) { return startRiding(e, false); }
    public boolean startRiding(Entity e, boolean force) {
        // No check that e does not already ride this entity, directly or further down, which the
        // game refuses.
        if (e == this || e == vehicle || !force && e.isVehicle()) return false;
        stopRiding();
        vehicle = e;
        e.passengers.add(this);
        return true;
    }
    public void stopRiding() {
        if (vehicle != null) vehicle.passengers.remove(this);
        vehicle = null;
    }
    public List<Entity> getPassengers() { return List.copyOf(passengers); }
    public Entity getFirstPassenger() { return passengers.isEmpty() ? null : passengers.get(0); }
    public boolean hasPassenger(Entity e) { return passengers.contains(e); }
    public boolean isVehicle() { return !passengers.isEmpty(); }
    public boolean isPassenger() { return vehicle != null; }
    public Entity getVehicle() { return vehicle; }
    public Entity getRootVehicle() { return vehicle == null ? this : vehicle.getRootVehicle(); }
    public LivingEntity getControllingPassenger() { return null; }
    public boolean isControlledByLocalInstance() {
        return getControllingPassenger() instanceof Player p ? p.isLocalPlayer() : !level.isClientSide;
    }
    public boolean dismountsUnderwater() { return false; }
    /**
     * Offsets straight up only, by the type's attachment height for the passenger's index or else
     * by the box height, where the game also turns attachment points with the vehicle's yaw.
     */
    public Vec3 getPassengerRidingPosition(Entity p) {
        float[] s = type.passengerAttachments;
        return position.add(0, s.length == 0 ? getBbHeight() : s[Math.min(Math.max(0, passengers.indexOf(p)), s.length - 1)], 0);
    }
    public final void positionRider(Entity p) { positionRider(p, Entity::setPos); }
    protected void positionRider(Entity p, MoveFunction f) {
        Vec3 at = getPassengerRidingPosition(p);
        f.accept(p, at.x, at.y, at.z);
    }
    public interface MoveFunction { void accept(Entity e, double x, double y, double z); }

    public boolean isMultipartEntity() { return false; }
    public PartEntity<?>[] getParts() { return null; }
    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    public boolean hurt(DamageSource source, float amount) { return false; }
    /**
     * Only a removed entity is immune here, where the game also checks the invulnerable flag and
     * damage that bypasses it.
     */
    public boolean isInvulnerableTo(DamageSource source) { return isRemoved(); }
    public ItemStack getPickResult() { return null; }
    /**
     * Any removal, even unloading with its chunk, stops saving here, where the game still saves an
     * entity unloaded to its chunk and skips one carrying a single player.
     */
    public boolean shouldBeSaved() { return !isRemoved() && !isPassenger(); }
    public boolean is(Entity e) { return this == e; }
    public boolean isPickable() { return false; }
    public boolean canBeCollidedWith() { return false; }
    public boolean isPushable() { return false; }
    public boolean isPushedByFluid() { return true; }

    public void remove(RemovalReason reason) { setRemoved(reason); }
    /** Also what the level does to an entity whose chunk unloads (UNLOADED_TO_CHUNK), without remove(). */
    public final void setRemoved(RemovalReason reason) {
        if (removalReason != null) return;
        removalReason = reason;
        // Leaves its own vehicle even when unloaded with its chunk, where the game does so only
        // for removals that destroy the entity.
        stopRiding();
        for (Entity p : getPassengers()) p.stopRiding();
    }
    public void discard() { remove(RemovalReason.DISCARDED); }
    public boolean isRemoved() { return removalReason != null; }
    public boolean isAlive() { return !isRemoved(); }
    public enum RemovalReason { KILLED, DISCARDED, UNLOADED_TO_CHUNK }

    public Component getDisplayName() { return type.getDescription(); }
    public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }
    /**
     * Plays the sound whatever the entity's state, where the game stays quiet for a silent entity.
     */
    public void playSound(SoundEvent sound, float volume, float pitch) {
        level.playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch);
    }
    public <T, C> T getCapability(EntityCapability<T, C> cap, C context) { return cap.getCapability(this, context); }

    public ItemEntity spawnAtLocation(ItemStack stack) {
        ItemEntity item = new ItemEntity(level, getX(), getY(), getZ(), stack);
        return stack.isEmpty() || level.isClientSide || !level.addFreshEntity(item) ? null : item;
    }

    /**
     * Writes only position, motion, rotation and UUID before the subclass data, a subset of the
     * fields the game saves.
     */
    public CompoundTag saveWithoutId(CompoundTag t) {
        Vec3 m = deltaMovement;
        t.put("Pos", list(getX(), getY(), getZ()));
        t.put("Motion", list(m.x, m.y, m.z));
        ListTag r = new ListTag();
        r.add(FloatTag.valueOf(yRot));
        r.add(FloatTag.valueOf(xRot));
        t.put("Rotation", r);
        t.putUUID("UUID", uuid);
        addAdditionalSaveData(t);
        return t;
    }
    private static ListTag list(double... v) {
        ListTag l = new ListTag();
        for (double d : v) l.add(DoubleTag.valueOf(d));
        return l;
    }
    public void load(CompoundTag t) {
        ListTag p = t.getList("Pos", Tag.TAG_DOUBLE), m = t.getList("Motion", Tag.TAG_DOUBLE), r = t.getList("Rotation", Tag.TAG_FLOAT);
        if (m.size() == 3) setDeltaMovement(m.getDouble(0), m.getDouble(1), m.getDouble(2));
        if (r.size() == 2) { setYRot(r.getFloat(0)); setXRot(r.getFloat(1)); }
        if (p.size() == 3) moveTo(p.getDouble(0), p.getDouble(1), p.getDouble(2), yRot, xRot);
        if (t.hasUUID("UUID")) uuid = t.getUUID("UUID");
        readAdditionalSaveData(t);
    }

    // Moving among blocks: any block with a collision shape is a full cube. Y, then X, then Z.
    public float maxUpStep() { return 0f; }
    public void move(MoverType type, Vec3 v) {
        double[] d = collide(bb, v.x, v.y, v.z);
        float step = maxUpStep();
        if (step > 0 && (d[0] != v.x || d[2] != v.z)) {
            double up = clip(bb, 1, step);
            double[] s = collide(bb.move(0, up, 0), v.x, 0, v.z);
            double down = clip(bb.move(s[0], up, s[2]), 1, Math.min(0, v.y) - up);
            if (s[0] * s[0] + s[2] * s[2] > d[0] * d[0] + d[2] * d[2]) d = new double[] {s[0], up + down, s[2]};
        }
        setPos(getX() + d[0], getY() + d[1], getZ() + d[2]);
        boolean hx = d[0] != v.x, hz = d[2] != v.z;
        horizontalCollision = hx || hz;
        verticalCollision = d[1] != v.y;
        onGround = verticalCollision && v.y < 0;
        Vec3 m = deltaMovement;
        deltaMovement = new Vec3(hx ? 0 : m.x, verticalCollision ? 0 : m.y, hz ? 0 : m.z);
    }
    private double[] collide(AABB b, double x, double y, double z) {
        y = clip(b, 1, y);
        x = clip(b = b.move(0, y, 0), 0, x);
        return new double[] {x, y, clip(b.move(x, 0, 0), 2, z)};
    }
    private double clip(AABB b, int axis, double d) {
        if (d == 0) return 0;
        double[] lo = {b.minX, b.minY, b.minZ}, hi = {b.maxX, b.maxY, b.maxZ};
        int[] c = new int[3], from = new int[3], to = new int[3];
        for (int a = 0; a < 3; a++) {
            from[a] = Mth.floor(lo[a] + (a == axis ? Math.min(d, 0) : 0));
            to[a] = Mth.floor(hi[a] + (a == axis ? Math.max(d, 0) : 0));
        }
        for (c[0] = from[0]; c[0] <= to[0]; c[0]++)
            for (c[1] = from[1]; c[1] <= to[1]; c[1]++)
                cube: for (c[2] = from[2]; c[2] <= to[2]; c[2]++) {
                    for (int a = 0; a < 3; a++)
                        if (a != axis && (hi[a] <= c[a] + 1e-7 || lo[a] >= c[a] + 1 - 1e-7)) continue cube;
                    BlockPos pos = new BlockPos(c[0], c[1], c[2]);
                    if (level.getBlockState(pos).getCollisionShape(level, pos).isEmpty()) continue;
                    if (d > 0 && c[axis] >= hi[axis] - 1e-7) d = Math.min(d, Math.max(0, c[axis] - hi[axis]));
                    if (d < 0 && c[axis] + 1 <= lo[axis] + 1e-7) d = Math.max(d, Math.min(0, c[axis] + 1 - lo[axis]));
                }
        return d;
    }
}
