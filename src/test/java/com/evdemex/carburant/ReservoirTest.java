/*
 * Exercises the engine's fuel tank in three ways: cans and lava buckets in the dashboard fuel
 * slot, a fluid handler reached through the entity capability on the engine or its parts, and fuel
 * use while the player rides with the throttle held. The helpers build on each other. pose fills
 * the basin and places an evdemex1, and monte also mounts the player and opens the dashboard.
 * demarre also pumps fuel in, presses ignition and closes the menu.
 */
package com.evdemex.carburant;

import static net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction.*;
import static org.junit.jupiter.api.Assertions.*;

import com.evdemex.Banc;
import com.evdemex.Jetskis;
import com.evdemex.entity.EvdemexEntity;

import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.fml.loading.Loader;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import org.junit.jupiter.api.Test;

/** Jobs 6, 7, 9 et 14 : le bidon, la pompe, la soif du moteur, l'engin détruit. */
class ReservoirTest {
    static {
        // Runs before the static BIDON fields below, whose get() calls need the mods loaded and
        // the registries filled.
        Loader.get();
    }


    static final Item BIDON = ModDEssai.BIDON.get(), BIDON_D_EAU = ModDEssai.BIDON_D_EAU.get();

    static ItemStack plein(Item bidon, int dose) {
        ItemStack pile = new ItemStack(bidon);
        pile.set(ModDEssai.DOSE.get(), dose);
        return pile;
    }

    static FluidStack essence(int combien) {
        return new FluidStack(ModDEssai.ESSENCE.get(), combien);
    }

    static IFluidHandler pompe(Entity cible) {
        // Looked up with a null side context; the same call serves the engine and its part
        // entities.
        return cible.getCapability(Capabilities.FluidHandler.ENTITY, null);
    }

    static EvdemexEntity pose(Loader jeu) {
        Banc.bassin(jeu.serverLevel);
        return Banc.poser(jeu, Jetskis.OEUF_EVDEMEX1, 0, 0);
    }

    /** Le joueur monte et ouvre le tableau de bord par la touche d'inventaire. */
    static EvdemexEntity monte(Loader jeu) {
        EvdemexEntity engin = pose(jeu);
        jeu.serverPlayer.interactOn(engin, InteractionHand.MAIN_HAND);
        Banc.tableau(jeu);
        return engin;
    }

    /** Clic majuscule sur la case 11 (la première du sac). */
    static void glisser(Loader jeu, ItemStack pile) {
        jeu.serverPlayer.getInventory().setItem(9, pile);
        // A shift-click from menu slot 11, where inventory index 9 sits, moves the stack into
        // whichever vehicle slot accepts it.
        jeu.serverPlayer.containerMenu.quickMoveStack(jeu.serverPlayer, 11);
    }

    /** Pompé, contact mis au bouton 0, menu fermé. */
    static EvdemexEntity demarre(Loader jeu, int plein) {
        EvdemexEntity engin = monte(jeu);
        // Fuel goes in through the capability rather than the slot, so ignition can be switched on
        // without waiting for a can to drain.
        pompe(engin).fill(essence(plein), EXECUTE);
        jeu.serverPlayer.containerMenu.clickMenuButton(jeu.serverPlayer, 0);
        jeu.closeContainer();
        return engin;
    }

    @Test
    void leBidonDEssenceSeVerseDixParTick() {
        Loader jeu = Banc.jeu();
        EvdemexEntity engin = monte(jeu);
        glisser(jeu, plein(BIDON, 25));
        // Two ticks move 20 of the 25 dose units at ten per tick; two more move the last 5,
        // leaving the can at dose 0 in slot 0.
        jeu.run(2);
        assertEquals(20, engin.carburant());
        jeu.run(2);
        assertEquals(25, engin.carburant());
        assertEquals(0, jeu.serverPlayer.containerMenu.getSlot(0).getItem().get(ModDEssai.DOSE.get()));
    }

    @Test
    void laLaveCouleDixParTickEtLEauEstRefusee() {
        Loader jeu = Banc.jeu();
        EvdemexEntity engin = monte(jeu);
        AbstractContainerMenu menu = jeu.serverPlayer.containerMenu;
        // A water can is refused by the fuel slot even though it has a fluid handler.
        assertFalse(menu.getSlot(0).mayPlace(plein(BIDON_D_EAU, 500)));
        // 985 units leave room for 15: the first tick adds 10 (995) and leaves an empty bucket,
        // and the last 5 arrive during the next ticks, stopping at the 1000 cap.
        pompe(engin).fill(essence(985), EXECUTE);
        glisser(jeu, new ItemStack(Items.LAVA_BUCKET));
        jeu.tick();
        assertEquals(995, engin.carburant());
        assertTrue(menu.getSlot(0).getItem().is(Items.BUCKET));
        jeu.run(3);
        assertEquals(1000, engin.carburant());
    }

    @Test
    void laPompeRemplitParLEnginEtSesBouts() {
        EvdemexEntity engin = pose(Banc.jeu());
        assertEquals(300, pompe(engin).fill(essence(300), EXECUTE));
        // Filling through part index 1 reaches the same tank: 300 are already in, so of 900
        // offered only 700 fit under the 1000 cap.
        assertEquals(700, pompe(engin.getParts()[1]).fill(essence(900), EXECUTE));
        assertEquals(1000, engin.carburant());
    }

    @Test
    void laPompeNeFaitQueRecevoirDeLEssence() {
        EvdemexEntity engin = pose(Banc.jeu());
        IFluidHandler pompe = pompe(engin);
        // SIMULATE reports 400 accepted without changing the tank, as the zero level checked after
        // the water attempt shows.
        assertEquals(400, pompe.fill(essence(400), SIMULATE));
        assertEquals(0, pompe.fill(new FluidStack(Fluids.WATER, 400), EXECUTE));
        assertEquals(0, engin.carburant());
        pompe.fill(essence(400), EXECUTE);
        // Both forms of drain return empty: fuel can only be pumped in.
        assertTrue(pompe.drain(400, EXECUTE).isEmpty());
        assertTrue(pompe.drain(essence(400), EXECUTE).isEmpty());
        assertEquals(400, engin.carburant());
    }

    @Test
    void lePiloteBoitLaSoifDuProfilTousLes4Ticks() {
        Loader jeu = Banc.jeu();
        EvdemexEntity engin = demarre(jeu, 1000);
        jeu.minecraft.options.keyUp.setDown(true);
        jeu.run(4);
        // After four ticks the server player's forward input zza is 1, so the client key press
        // reaches the server before the measurement starts.
        assertEquals(1, jeu.serverPlayer.zza);
        int avant = engin.carburant();
        jeu.run(40);
        jeu.minecraft.options.keyUp.setDown(false);
        // 40 ticks at one drink every 4 ticks cost 10 times the profile's thirst; the tolerance of
        // 1 covers a tick of phase offset.
        assertEquals(40 / 4 * engin.profil().soif(), avant - engin.carburant(), 1);
    }

    @Test
    void laSoifDoubleEnPousseeEtCesseSansGazNiPiloteNiCarburant() {
        Loader jeu = Banc.jeu();
        EvdemexEntity engin = demarre(jeu, 40);
        var touches = jeu.minecraft.options;
        // With 40 units and no throttle, twenty ticks at idle burn nothing.
        jeu.run(20); // au ralenti
        assertEquals(40, engin.carburant());
        touches.keyUp.setDown(true);
        jeu.run(4);
        int avant = engin.carburant();
        jeu.run(16);
        // 16 ticks of throttle are 4 drinks of soif each.
        assertEquals(4 * engin.profil().soif(), avant - engin.carburant(), 1);
        // A one-tick jump press starts the boost, and the next tick lets it take effect; 16 ticks
        // then cost 8 soif, twice the throttle rate.
        touches.keyJump.setDown(true);
        jeu.tick();
        touches.keyJump.setDown(false);
        jeu.tick(); // la poussée part
        avant = engin.carburant();
        jeu.run(16);
        assertEquals(8 * engin.profil().soif(), avant - engin.carburant(), 1);
        jeu.serverPlayer.stopRiding();
        jeu.tick(); // sans pilote
        avant = engin.carburant();
        jeu.run(20);
        assertEquals(avant, engin.carburant());
        // Remounting with the throttle still held burns the rest within 100 ticks, and an empty
        // tank must also switch ignition off.
        jeu.serverPlayer.interactOn(engin, InteractionHand.MAIN_HAND);
        jeu.run(100);
        touches.keyUp.setDown(false);
        assertEquals(0, engin.carburant());
        assertFalse(engin.contact());
    }

    @Test
    void lEnginDetruitLacheSesObjets() {
        Loader jeu = Banc.jeu();
        EvdemexEntity engin = monte(jeu);
        glisser(jeu, plein(BIDON_D_EAU, 500)); // au coffre
        // The lava bucket goes to the fuel slot and, after the tick, is left as an empty bucket
        // next to the water can in storage.
        glisser(jeu, new ItemStack(Items.LAVA_BUCKET));
        jeu.tick();
        // 40 damage on a part is more than the engine's 30 health; its drops must appear in this
        // order: the empty bucket, the water can, then the key.
        engin.getParts()[0].hurt(jeu.serverLevel.damageSources().generic(), 40);
        assertEquals(List.of(Items.BUCKET, BIDON_D_EAU, Jetskis.CLE.get()), jeu.serverLevel.getEntities().stream()
                .filter(e -> e instanceof ItemEntity).map(e -> ((ItemEntity) e).getItem().getItem()).toList());
    }
}
