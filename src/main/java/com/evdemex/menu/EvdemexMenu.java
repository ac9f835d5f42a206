/*
 * Builds the vehicle's container screen, with one fuel slot, one key slot, the trunk row, then the
 * player's inventory, in a fixed index order. The entity is either passed directly or looked up by
 * id in the player's level. Button clicks toggle the vehicle's ignition or beacon, and
 * shift-clicks move stacks by index range using the slot constants.
 */
package com.evdemex.menu;

import com.evdemex.Jetskis;
import com.evdemex.entity.Carburant;
import com.evdemex.entity.EvdemexEntity;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class EvdemexMenu extends AbstractContainerMenu {
    public static final int CONTACT = 0, GYROPHARE = 1;
    /**
     * Slot indices are 0 fuel, 1 key, and 2 to 10 trunk, so the player inventory starts at 11 only
     * while the trunk has nine cases.
     */
    public static final int CASE_BIDON = 0, CASE_CLE = 1, PREMIERE_DU_COFFRE = 2, PREMIERE_DU_SAC = 11;
    public static final int CLE_X = 8, CLE_Y = 22;
    private final EvdemexEntity vehicule;
    private final Container bidon;

    public EvdemexMenu(int id, Inventory sac, int identifiant) {
        // If the id is not found or is not this entity type, the vehicle is null.
        this(id, sac, sac.player.level().getEntity(identifiant) instanceof EvdemexEntity trouve ? trouve : null);
    }

    public EvdemexMenu(int id, Inventory sac, EvdemexEntity vehicule) {
        super(Jetskis.MENU.get(), id);
        this.vehicule = vehicule;
        // With no vehicle, empty local containers keep the slot layout intact; stillValid then
        // returns false.
        this.bidon = vehicule == null ? new SimpleContainer(1) : vehicule.bidon();
        addSlot(new Slot(bidon, CASE_BIDON, 80, 22) { public boolean mayPlace(ItemStack pile) { return Carburant.estUnBidon(pile) || pile.is(Items.LAVA_BUCKET); } });
        SimpleContainer cle = vehicule == null ? new SimpleContainer(1) : vehicule.cle();
        addSlot(new Slot(cle, 0, CLE_X, CLE_Y) { public boolean mayPlace(ItemStack pile) { return pile.is(Jetskis.CLE.get()); } });
        SimpleContainer coffre = vehicule == null ? new SimpleContainer(EvdemexEntity.CASES_DU_COFFRE) : vehicule.coffre();
        for (int colonne = 0; colonne < EvdemexEntity.CASES_DU_COFFRE; colonne++) addSlot(new Slot(coffre, colonne, 8 + colonne * 18, 68));
        // Inventory indices 9 to 35 are the three main rows, and 0 to 8 below are the hotbar.
        for (int rangee = 0; rangee < 3; rangee++) for (int colonne = 0; colonne < 9; colonne++) addSlot(new Slot(sac, colonne + rangee * 9 + 9, 8 + colonne * 18, 106 + rangee * 18));
        for (int colonne = 0; colonne < 9; colonne++) addSlot(new Slot(sac, colonne, 8 + colonne * 18, 164));
    }

    public EvdemexEntity vehicule() { return vehicule; }
    /**
     * Button 1 is refused unless the vehicle's profile has a beacon; unknown ids, a null vehicle
     * or an out-of-range player return false.
     */
    @Override public boolean clickMenuButton(Player joueur, int bouton) { if (vehicule == null || !stillValid(joueur)) return false; switch (bouton) { case CONTACT -> { vehicule.basculerContact(); return true; } case GYROPHARE -> { if (!vehicule.profil().gyrophare()) return false; vehicule.basculerGyrophare(); return true; } default -> { return false; } } }
    // Vehicle slots move to the player inventory; inventory items try the key slot, then fuel, then the trunk.
    @Override public ItemStack quickMoveStack(Player joueur, int index) { Slot depart = slots.get(index); if (!depart.hasItem()) return ItemStack.EMPTY; ItemStack pile = depart.getItem(); ItemStack copie = pile.copy(); if (index < PREMIERE_DU_SAC) { if (!moveItemStackTo(pile, PREMIERE_DU_SAC, slots.size(), true)) return ItemStack.EMPTY; } else if (!moveItemStackTo(pile, CASE_CLE, PREMIERE_DU_COFFRE, false) && !moveItemStackTo(pile, CASE_BIDON, CASE_CLE, false) && !moveItemStackTo(pile, PREMIERE_DU_COFFRE, PREMIERE_DU_SAC, false)) return ItemStack.EMPTY; if (pile.isEmpty()) depart.setByPlayer(ItemStack.EMPTY); else depart.setChanged(); depart.onTake(joueur, pile); return copie; }
    /**
     * Compares squared distance, so the player must be within 8 blocks (64 squared).
     */
    @Override public boolean stillValid(Player joueur) { return vehicule != null && vehicule.isAlive() && vehicule.distanceToSqr(joueur) < 8.0 * 8.0; }
}
