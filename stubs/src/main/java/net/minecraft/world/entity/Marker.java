// Stand-in for the game's Marker, written for moretransport_evdemex.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.level.Level;

public class Marker extends Entity {
    public Marker(EntityType<?> type, Level level) { super(type, level); }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    /**
     * The game's Marker saves and reads a data compound; both methods drop it here.
     */
    @Override
    protected void readAdditionalSaveData(CompoundTag t) {}
    @Override
    protected void addAdditionalSaveData(CompoundTag t) {}
}
