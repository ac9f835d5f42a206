/*
 * These tests place an evdemex1, fuel it and switch it on through its menu, then check the light
 * blocks its headlights place. The checks cover position, obstacles, heading and movement,
 * switching off, removal, and saving and reloading. lumieres scans a fixed box and asserts that
 * the server and client worlds agree on every light block. recharger copies an entity through NBT
 * into a fresh one, to test what survives a chunk unload. Helpers must run in this order: allumer,
 * then the menu actions, then a tick before reading any lights.
 */
package com.evdemex.phares;

import static org.junit.jupiter.api.Assertions.*;

import com.evdemex.Banc;
import com.evdemex.Jetskis;
import com.evdemex.entity.EvdemexEntity;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.neoforged.fml.loading.Loader;
import org.junit.jupiter.api.Test;

/** Jobs 12 (phares) et 13 (sauvegarde). L'engin posé en (0, 8), cap 180, éclaire vers -z. */
class PharesTest {

    /**
     * From z = 8 heading -z, the lights fall every 3 blocks: 5, 2, -1, -4.
     */
    private static final Set<BlockPos> DROIT_DEVANT = a(0, 5, 0, 2, 0, -1, 0, -4);

    /**
     * JUnit makes a new instance for each test, so each test starts with its own game.
     */
    private final Loader jeu = Banc.jeu();
    private EvdemexEntity engin;

    /** Les lumières du serveur, les mêmes chez le client. */
    private Set<BlockPos> lumieres() {
        Set<BlockPos> vues = new HashSet<>();
        // Lights outside x and z from -20 to 20, and y from 60 to 70, are not seen.
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(-20, 60, -20), new BlockPos(20, 70, 20))) {
            boolean lumiere = jeu.serverLevel.getBlockState(pos).is(Blocks.LIGHT);
            assertEquals(lumiere, jeu.clientLevel.getBlockState(pos).is(Blocks.LIGHT));
            if (lumiere) vues.add(pos.immutable());
        }
        return vues;
    }

    /** Des lumières en y 65, par couples (x, z). */
    private static Set<BlockPos> a(int... xz) {
        Set<BlockPos> voulues = new HashSet<>();
        // The arguments are read in pairs, so an odd count would index past the end.
        for (int i = 0; i < xz.length; i += 2) voulues.add(new BlockPos(xz[i], 65, xz[i + 1]));
        return voulues;
    }

    /** Le menu, ouvert d'un clic droit accroupi. */
    private AbstractContainerMenu menu(EvdemexEntity e) {
        jeu.player.setPos(0.5, 65, 5);
        // Shift is held for two ticks so the server player is crouching when the interaction
        // arrives.
        jeu.minecraft.options.keyShift.setDown(true);
        jeu.run(2);
        jeu.serverPlayer.interactOn(e, InteractionHand.MAIN_HAND);
        jeu.minecraft.options.keyShift.setDown(false);
        return jeu.serverPlayer.containerMenu;
    }

    /** Un evdemex1 posé, de la lave au bidon, contact mis. */
    private void allumer() {
        Banc.bassin(jeu.serverLevel);
        engin = Banc.poser(jeu, Jetskis.OEUF_EVDEMEX1, 0, 8);
        AbstractContainerMenu m = menu(engin);
        m.getSlot(0).set(new ItemStack(Items.LAVA_BUCKET));
        jeu.tick();
        // Menu button 0 toggles the ignition. eteintesALArret presses it once to switch off and
        // once more to switch back on.
        m.clickMenuButton(jeu.serverPlayer, 0);
        jeu.closeContainer();
        jeu.tick();
    }

    /** Comme un chunk sauvé : l'engin écrit et déchargé, un neuf de son type le relit. */
    private EvdemexEntity recharger(EvdemexEntity e) {
        CompoundTag balise = e.saveWithoutId(new CompoundTag());
        // The old entity is marked as unloaded rather than killed, so it can be reloaded the way a
        // chunk would be.
        e.setRemoved(Entity.RemovalReason.UNLOADED_TO_CHUNK);
        EvdemexEntity neuf = (EvdemexEntity) e.getType().create(jeu.serverLevel);
        neuf.load(balise);
        jeu.serverLevel.addFreshEntity(neuf);
        return neuf;
    }

    @Test
    void pharesAllumes() {
        allumer();
        assertEquals(DROIT_DEVANT, lumieres());
        assertEquals(15, jeu.serverLevel.getBlockState(new BlockPos(0, 65, -4)).getValue(LightBlock.LEVEL));
    }

    @Test
    void sauvegarde() {
        allumer();
        engin.basculerGyrophare();
        engin.coffre().setItem(4, new ItemStack(Items.WATER_BUCKET));
        EvdemexEntity neuf = recharger(engin);
        jeu.tick();
        assertEquals(engin.carburant() + 10, neuf.carburant()); // la lave en attente coule encore
        assertTrue(neuf.contact() && neuf.gyrophare() && neuf.aSaCle());
        // The lava bucket in the can slot has been emptied to a plain bucket, while the chest item
        // survives.
        assertTrue(neuf.bidon().getItem(0).is(Items.BUCKET) && neuf.coffre().getItem(4).is(Items.WATER_BUCKET));
        assertEquals(DROIT_DEVANT, lumieres());
        // clé ôtée, il coupe et retire les lumières ; rechargé, il ne la rend pas
        menu(neuf).quickMoveStack(jeu.serverPlayer, 1);
        jeu.tick();
        assertFalse(neuf.contact());
        assertTrue(lumieres().isEmpty());
        EvdemexEntity autre = recharger(neuf);
        jeu.run(2);
        // The key removed before saving stays gone after the reload.
        assertTrue(autre.cle().getItem(0).isEmpty());
    }

    @Test
    void dansLAirSeulement() {
        // de la pierre : à 3 blocs en surface, à 6 sur deux de haut
        Set<BlockPos> pierres = Set.of(new BlockPos(0, 65, 5), new BlockPos(0, 65, 2), new BlockPos(0, 66, 2));
        for (BlockPos pos : pierres) jeu.serverLevel.setBlockAndUpdate(pos, Blocks.STONE.defaultBlockState());
        allumer();
        // The light at z = 2 is dropped because both levels there are stone. The light at z = 5
        // moves up to 66 above the single stone block.
        Set<BlockPos> voulues = a(0, -1, 0, -4);
        voulues.add(new BlockPos(0, 66, 5));
        assertEquals(voulues, lumieres());
        // Lights are placed only in air and never replace stone.
        for (BlockPos pos : pierres) assertTrue(jeu.serverLevel.getBlockState(pos).is(Blocks.STONE));
    }

    @Test
    void suiventLEngin() {
        allumer();
        engin.setYRot(185);
        jeu.tick();
        assertEquals(DROIT_DEVANT, lumieres()); // 5° : rien ne bouge
        engin.setYRot(190);
        jeu.tick();
        // At 10° the light beam shifts sideways, by 1 block for the two near lights and by 2
        // blocks for the two far ones.
        assertEquals(a(1, 5, 1, 2, 2, -1, 2, -4), lumieres());
        engin.setPos(3.5, engin.getY(), 8.5);
        jeu.tick();
        // Moving the craft 3 blocks east shifts every light by 3: 1 becomes 4 and 2 becomes 5.
        assertEquals(a(4, 5, 4, 2, 5, -1, 5, -4), lumieres());
    }

    @Test
    void eteintesALArret() {
        allumer();
        AbstractContainerMenu m = menu(engin);
        m.clickMenuButton(jeu.serverPlayer, 0);
        jeu.tick();
        assertTrue(lumieres().isEmpty());
        m.clickMenuButton(jeu.serverPlayer, 0);
        jeu.tick();
        assertEquals(4, lumieres().size());
        // Removing the entity also clears its lights.
        engin.discard();
        jeu.tick();
        assertTrue(lumieres().isEmpty());
        // à sec, le moteur cale
        allumer();
        jeu.serverPlayer.interactOn(engin, InteractionHand.MAIN_HAND);
        jeu.minecraft.options.keyUp.setDown(true);
        // 4000 ticks at full throttle are enough to burn all the fuel.
        jeu.run(4000);
        jeu.minecraft.options.keyUp.setDown(false);
        assertEquals(0, engin.carburant());
        assertTrue(lumieres().isEmpty());
    }
}
