package com.evdemex.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.entity.PartEntity;

/**
 * Un morceau du jet-ski : une boîte à frapper qui renvoie interactions et dégâts au jet-ski.
 */
public class EvdemexPartie extends PartEntity<EvdemexEntity> {

    private final EntityDimensions dimensions;

    public EvdemexPartie(EvdemexEntity engin, float laGrosseur, float laHauteur) {
        super(engin);

        // Scalable means these width and height values can be scaled with the entity, and the same
        // box is returned whatever the pose.
        this.dimensions = EntityDimensions.scalable(laGrosseur, laHauteur);
        // Rebuilds the hit box from the new size. Without it, the box keeps the size it had before
        // this field was set.
        this.refreshDimensions();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder donnees) {
        // rien à partager : tout vient du jet-ski.
    }

    // Une partie n'a rien à lire ni à écrire.
    @Override
    protected void readAdditionalSaveData(CompoundTag balise) {}

    @Override
    protected void addAdditionalSaveData(CompoundTag balise) {}

    @Override
    public EntityDimensions getDimensions(Pose attitude) {
        return dimensions;
    }

    @Override
    public boolean isPickable() {
        return true; // c'est une boîte à frapper, pas un décor
    }

    @Override
    public boolean canBeCollidedWith() {
        // Follows the jet-ski, so the part never blocks anything the jet-ski itself would not.
        return getParent().canBeCollidedWith();
    }

    @Override
    public Entity getRootVehicle() {
        // Points to the jet-ski's root, so riders and the part count as being on the same vehicle.
        return getParent().getRootVehicle();
    }

    @Override
    public InteractionResult interact(Player joueur, InteractionHand main) {
        // la partie transmet, au parent de se débrouiller.
        return getParent().interact(joueur, main);
    }

    @Override
    public boolean hurt(DamageSource source, float degats) {
        // The part's own immunity is checked first, then the jet-ski's hurt applies its own rules.
        if (isInvulnerableTo(source)) return false;

        // les dégâts vont au jet-ski lui-même.
        return getParent().hurt(source, degats);
    }

    /**
     * La partie et son jet-ski comptent comme la même entité.
     */
    @Override
    public boolean is(Entity autre) {
        return this == autre || getParent() == autre;
    }

    @Override
    public ItemStack getPickResult() {
        return getParent().getPickResult();
    }

    @Override
    public boolean shouldBeSaved() {
        // The part is never saved on its own, because it belongs to its jet-ski.
        return false;
    }
}
