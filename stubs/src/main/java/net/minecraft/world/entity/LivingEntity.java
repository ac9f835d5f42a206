// Stand-in for the game's LivingEntity, written for moretransport_evdemex.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    private static final EntityDataAccessor<Float> DATA_HEALTH_ID =
            SynchedEntityData.defineId(LivingEntity.class, EntityDataSerializers.FLOAT);
    private static final AttributeSupplier LIVING = createLivingAttributes().build();
    public float xxa, yya, zza, yBodyRot, yHeadRot, walkSpeed, walkPosition;
    public int deathTime;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        setHealth(getMaxHealth());
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.MOVEMENT_SPEED).add(Attributes.STEP_HEIGHT);
    }
    /**
     * Looks up the type's registered default supplier, or the plain living set, on every call. The
     * game reads a per-entity attribute map instead, so base-value changes and modifiers cannot
     * take effect here.
     */
    public double getAttributeValue(Attribute a) {
        AttributeSupplier s = DefaultAttributes.getSupplier(getType());
        return (s == null ? LIVING : s).getValue(a);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder b) { b.define(DATA_HEALTH_ID, 1f); }
    public float getHealth() { return entityData.get(DATA_HEALTH_ID); }
    public void setHealth(float h) { entityData.set(DATA_HEALTH_ID, Math.max(0, Math.min(h, getMaxHealth()))); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public boolean isDeadOrDying() { return getHealth() <= 0; }
    @Override
    public boolean isAlive() { return super.isAlive() && !isDeadOrDying(); }
    @Override
    public float maxUpStep() { return (float) getAttributeValue(Attributes.STEP_HEIGHT); }
    public void setYHeadRot(float r) { yHeadRot = r; }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source) || level().isClientSide || isDeadOrDying()) return false;
        setHealth(getHealth() - amount);
        if (isDeadOrDying()) die(source);
        return true;
    }
    public void die(DamageSource source) {
        if (level() instanceof ServerLevel server) dropCustomDeathLoot(server, source, true);
    }
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {}

    @Override
    public void tick() {
        super.tick();
        aiStep();
        if (isDeadOrDying() && ++deathTime >= 20 && !level().isClientSide) remove(RemovalReason.KILLED);
    }
    public void aiStep() {
        Vec3 in = new Vec3(xxa, yya, zza);
        if (getControllingPassenger() instanceof Player p && isAlive()) {
            Vec3 v = getRiddenInput(p, in);
            tickRidden(p, v);
            if (isControlledByLocalInstance()) travel(v);
            else { calculateEntityAnimation(false); setDeltaMovement(Vec3.ZERO); }
        } else if (!isPassenger()) travel(in);
    }
    protected Vec3 getRiddenInput(Player player, Vec3 input) { return input; }
    protected void tickRidden(Player player, Vec3 input) {}
    protected double getDefaultGravity() { return 0.08; }
    /**
     * The input vector is never used, so the entity only coasts on its current motion; the game
     * turns input into acceleration.
     */
    public void travel(Vec3 input) {
        if (isControlledByLocalInstance()) {
            move(MoverType.SELF, getDeltaMovement());
            Vec3 v = getDeltaMovement();
            double f = onGround() ? 0.546 : 0.91;
            setDeltaMovement(v.x * f, (v.y - getDefaultGravity()) * 0.98, v.z * f);
        }
        calculateEntityAnimation(false);
    }
    public void calculateEntityAnimation(boolean withHeight) {
        double x = getX() - xo, y = withHeight ? getY() - yo : 0, z = getZ() - zo;
        walkSpeed += (Math.min(1f, (float) Math.sqrt(x * x + y * y + z * z) * 4f) - walkSpeed) * 0.4f;
        walkPosition += walkSpeed;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag t) { t.putFloat("Health", getHealth()); }
    @Override
    public void readAdditionalSaveData(CompoundTag t) { if (t.contains("Health")) setHealth(t.getFloat("Health")); }
}
