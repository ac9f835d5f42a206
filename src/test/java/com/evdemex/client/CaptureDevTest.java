/*
 * Runs CaptureDev's night capture by setting its system property to evdemex1:nuit, then ticks the
 * game for up to 1000 ticks until the capture stops it. Each tick it records whether the basin has
 * appeared at y 200 above spawn, the last engine seen, and whether that engine was ever running
 * with its key and fuel. It also notes where the player stood when each screenshot file appeared,
 * and the largest count of light blocks at day time 18000. After the loop it checks that
 * everything was built, captured and removed. The finally block clears the property, deletes the
 * screenshots and any directories the run created, and starts a new world.
 */
package com.evdemex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdemex.Banc;
import com.evdemex.entity.EvdemexEntity;

import java.io.File;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.Loader;

import org.junit.jupiter.api.Test;

/** Job 22 : la capture de nuit monte le bassin, y pose l'engin allumé, prend ses vues, range tout et arrête le jeu. */
class CaptureDevTest {

    private static final String[] PRISES = { "nuit_trois_quarts", "nuit_face", "nuit_cote", "nuit_derriere_haut", "nuit_phare" };
    /** Distance de chaque vue à l'engin, comme CaptureDev les place. */
    private static final double[] DISTANCES = { 6.0, 6.5, 6.0, 7.0, 3.2 };

    @Test
    void captureDeNuit() {
        Loader jeu = Banc.jeu();
        File racine = jeu.minecraft.gameDirectory, dossier = new File(racine, "screenshots");
        // Whether the game directory and the screenshots folder already exist decides what the
        // cleanup may delete, so both are recorded before anything is written.
        boolean racineNeuve = !racine.exists(), dossierNeuf = !dossier.exists();
        // Old captures are deleted first so that isFile below only sees files written during this
        // run.
        effacer(dossier);
        // fond is the basin floor at y 200 above the shared spawn; the water must be in the block
        // just above it.
        BlockPos spawn = jeu.serverLevel.getSharedSpawnPos(), fond = new BlockPos(spawn.getX(), 200, spawn.getZ());
        EvdemexEntity engin = null;
        boolean bassin = false, allume = false;
        int lumieres = 0;
        double[] vues = new double[PRISES.length];
        System.setProperty(CaptureDev.PROPRIETE, "evdemex1:nuit");
        try {
            // The loop also ends as soon as the capture stops the game, which the first assertion
            // requires.
            for (int t = 0; t < 1000 && jeu.minecraft.isRunning(); t++) {
                jeu.tick();
                ServerLevel monde = jeu.serverLevel;
                // The or-assignment keeps the flag once set, because the basin is gone before the
                // loop ends.
                bassin |= monde.getBlockState(fond).is(Blocks.SMOOTH_STONE) && monde.getBlockState(fond.above()).is(Blocks.WATER);
                for (Entity e : monde.getEntities()) {
                    if (e instanceof EvdemexEntity ev) {
                        engin = ev;
                        // Ce que la capture journalise : contact, clé et essence.
                        allume |= ev.contact() && ev.aSaCle() && ev.carburant() > 0;
                    }
                }
                for (int i = 0; i < PRISES.length; i++) {
                    // Où se tient le joueur quand la prise est faite : distance à l'engin, ou -1 hors du bassin.
                    if (vues[i] == 0 && new File(dossier, PRISES[i] + ".png").isFile()) {
                        double dx = jeu.player.getX() - spawn.getX() - 0.5, dz = jeu.player.getZ() - spawn.getZ() - 0.5;
                        vues[i] = Math.abs(jeu.player.getY() - 203) < 5 ? Math.sqrt(dx * dx + dz * dz) : -1;
                    }
                }
                // Lights are counted only at day time 18000, the middle of the night in the game's
                // day cycle.
                if (monde.getDayTime() == 18000L) {
                    lumieres = Math.max(lumieres, lumieres(monde, fond));
                }
            }
            assertFalse(jeu.minecraft.isRunning(), "le jeu est arrêté");
            assertTrue(bassin, "bassin monté");
            assertTrue(jeu.serverLevel.getBlockState(fond).isAir() && jeu.serverLevel.getBlockState(fond.above()).isAir(), "bassin retiré");
            assertNotNull(engin, "engin posé");
            assertTrue(engin.isRemoved(), "engin retiré");
            assertTrue(allume, "contact mis, clé et essence");
            assertTrue(lumieres > 0, "lumières de nuit");
            assertTrue(lumieres(jeu.serverLevel, fond) == 0, "lumières éteintes");
            for (String prise : PRISES) {
                File f = new File(dossier, prise + ".png");
                assertTrue(f.isFile() && f.length() > 0, prise);
            }
            for (int i = 0; i < PRISES.length; i++) {
                // Each shot must be taken within 0.5 of its listed distance; a shot taken away
                // from the basin records -1 and fails.
                assertEquals(DISTANCES[i], vues[i], 0.5, "prise " + PRISES[i] + " faite d'où CaptureDev place le joueur");
            }
        } finally {
            System.clearProperty(CaptureDev.PROPRIETE);
            effacer(dossier);
            if (dossierNeuf) dossier.delete();
            if (racineNeuve) racine.delete();
            // Un monde neuf remet le jeu en marche pour les autres tests.
            jeu.newWorld();
        }
    }

    private static int lumieres(ServerLevel monde, BlockPos fond) {
        int n = 0;
        // Scans a 29 x 6 x 29 box from one to six blocks above the floor, 14 blocks either way,
        // counting light blocks.
        for (BlockPos p : BlockPos.betweenClosed(fond.offset(-14, 1, -14), fond.offset(14, 6, 14))) {
            n += monde.getBlockState(p).is(Blocks.LIGHT) ? 1 : 0;
        }
        return n;
    }

    private static void effacer(File dossier) {
        for (String prise : PRISES) {
            // A shot that was never written is skipped, since File.delete then only returns false.
            new File(dossier, prise + ".png").delete();
        }
    }
}
