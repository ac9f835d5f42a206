/*
 * Each test boards an evdemex1 with embarquer, drives it by pressing the client's key mappings
 * through tenir, and checks both the entity placed in the server world (engin) and the copy that
 * Banc.jumeau returns for it (jumeau). The tests cover throttle, steering, floating, impacts, the
 * jump boost and heel. The fields hold the game, the two entities, three key mappings, and the
 * values that the render listeners in giteAuVirageAssietteEtPilotePenche record. The tests share
 * no state, because each one calls Banc.jeu again.
 */
package com.evdemex.conduite;

import static org.junit.jupiter.api.Assertions.*;

import com.evdemex.Banc;
import com.evdemex.Jetskis;
import com.evdemex.entity.EvdemexEntity;
import java.util.function.Consumer;
import net.minecraft.client.KeyMapping;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.fml.loading.Loader;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

/** Jobs 8, 10 et 11 : un LocalPlayer pilote sur l'eau, la poussée au saut, la gîte, l'assiette et le pilote penché. */
class ConduiteTest {

    private Loader jeu;
    private EvdemexEntity engin, jumeau;
    private KeyMapping avant, arriere, saut;
    /**
     * These three fields are written only by the Pre and Post render listeners, and they are read
     * after those listeners are unregistered.
     */
    private float penche;
    private boolean empile, racine;

    /** Un evdemex1 en (x, 0) cap à l'est, le joueur à bord, à flot ; si demandé, lave au bidon et contact par le tableau de bord. */
    private void embarquer(int x, boolean contact) {
        jeu = Banc.jeu();
        Banc.bassin(jeu.serverLevel);
        // The two players get different yaws. The client one, 270, is east in Minecraft's
        // convention (0 south, 90 west, 180 north), which is the heading the javadoc gives.
        jeu.serverPlayer.setYRot(90);
        jeu.player.setYRot(270);
        engin = Banc.poser(jeu, Jetskis.OEUF_EVDEMEX1, x, 0);
        jeu.serverPlayer.interactOn(engin, InteractionHand.MAIN_HAND);
        // The 20 ticks let the craft settle at its floating height before any test reads its Y.
        jeu.run(20);
        if (contact) {
            Banc.contact(jeu, new ItemStack(Items.LAVA_BUCKET));
        }
        // The copy is looked up only after mounting and fuelling, so it already reflects those
        // changes.
        jumeau = Banc.jumeau(jeu, engin);
        avant = jeu.minecraft.options.keyUp;
        arriere = jeu.minecraft.options.keyDown;
        saut = jeu.minecraft.options.keyJump;
    }

    /**
     * The key is released even at zero ticks. The next run or tick then sees it up.
     */
    private void tenir(KeyMapping touche, int ticks) {
        touche.setDown(true);
        jeu.run(ticks);
        touche.setDown(false);
    }

    /** Remplit les deux couches d'eau, de x0 à x1 et de -z à z. */
    private void remplir(int x0, int x1, int z, Block bloc) {
        // Layers 63 and 64 are the two water layers, so filling them with air drains the basin and
        // filling them with sand raises a bank whose top is at 65.
        for (BlockPos p : BlockPos.betweenClosed(new BlockPos(x0, 63, -z), new BlockPos(x1, 64, z))) {
            jeu.serverLevel.setBlockAndUpdate(p.immutable(), bloc.defaultBlockState());
        }
    }

    @Test
    void piloterSurLEau() {
        embarquer(0, true);
        tenir(avant, 30);
        assertTrue(jumeau.getX() > 4);
        jeu.player.setYRot(180); // le regard vers le nord
        tenir(avant, 10);
        // Starting at 270 and turning toward 180, after 10 ticks the heading is still short of
        // 180, because each tick's turn is limited.
        assertTrue(jumeau.getYRot() < 240 && jumeau.getYRot() > 180);
        assertTrue(jumeau.getZ() < 0);
    }

    @Test
    void gazProgressifsMarcheArriereBorneeRetombee() {
        embarquer(0, true);
        tenir(avant, 2); // la coque lit la manette du tick d'avant
        assertEquals(0.07f, jumeau.gaz());
        tenir(avant, 25);
        assertEquals(1f, jumeau.gaz());
        jeu.run(2);
        assertEquals(0.9f, jumeau.gaz(), 1e-6f);
        tenir(arriere, 20);
        assertEquals(-0.3f, jumeau.gaz());
        jeu.run(5);
        assertEquals(0f, jumeau.gaz());
    }

    @Test
    void flotteASonTirantDEauEtBraqueMoinsAuSec() {
        embarquer(0, false);
        // A water source's surface is 8/9 of a block above its base, so the expected Y is 64.889
        // minus the profile's draft.
        assertEquals(64 + 8 / 9.0 - engin.profil().tirantDEau(), jumeau.getY(), 0.005);
        jeu.player.setYRot(180);
        jeu.tick();
        assertEquals(267.5f, jumeau.getYRot(), 1e-3f); // 2,5° au ralenti sur l'eau
        remplir(-5, 5, 5, Blocks.AIR);
        jeu.tick();
        // From 267.5 a further 1.0° brings it to 266.5, which is 40 % of the 2.5° turn made on
        // water.
        assertEquals(266.5f, jumeau.getYRot(), 1e-3f); // 40 % au sec
        jeu.run(20);
        // The emptied layers begin at 63, so the hull ends up resting there.
        assertEquals(63, jumeau.getY(), 1e-6); // posé sur le fond
    }

    @Test
    void rebonditSurLaPierreGravitLeSable() {
        embarquer(10, true);
        tenir(avant, 60);
        assertTrue(jeu.minecraft.getSoundManager().played.stream()
                .anyMatch(s -> s.getLocation().toString().equals("minecraft:item.shield.block")));
        // Holding forward for 60 ticks from x = 10, the craft is stopped before x = 19 and a
        // shield-block sound plays, which is the bounce.
        assertTrue(jumeau.getX() < 19 && jumeau.getY() < 65);
        remplir(20, 23, 3, Blocks.SAND);
        tenir(avant, 30);
        // After the second push the craft sits on the sand's top face at 65 instead of bouncing.
        assertEquals(65, jumeau.getY(), 1e-6);
    }

    @Test
    void pousseeAuSaut() {
        embarquer(-15, true);
        avant.setDown(true);
        tenir(saut, 10);
        jeu.run(30);
        avant.setDown(false);
        assertEquals(1f, jumeau.poussee());
        // Speed above the profile's allure shows the boost adds to normal cruising speed.
        assertTrue(jumeau.getDeltaMovement().horizontalDistance() > engin.profil().allure());
    }

    @Test
    void pousseeRefuseeMoteurCoupeOuAuSecEtSExtinction() {
        embarquer(0, false);
        tenir(saut, 10);
        jeu.run(2);
        assertEquals(0f, jumeau.poussee());
        Banc.contact(jeu, new ItemStack(Items.LAVA_BUCKET));
        tenir(saut, 5); // force 50 : 15 + 13 ticks, les 8 derniers décroissants
        jeu.tick();
        for (int reste = 27; reste >= 0; reste--) {
            jeu.tick();
            // Worked values: reste 27 down to 8 gives 0.5, reste 4 gives 0.25, reste 0 gives 0.
            assertEquals(0.5f * Math.min(8, reste) / 8, jumeau.poussee(), 1e-6f);
        }
        remplir(-5, 5, 5, Blocks.AIR);
        jeu.run(20);
        tenir(saut, 10);
        jeu.run(2);
        // With the basin drained, a fresh jump gives no boost.
        assertEquals(0f, jumeau.poussee());
    }

    @Test
    void giteAuVirageAssietteEtPilotePenche() {
        embarquer(-15, true);
        tenir(avant, 30);
        assertTrue(jumeau.assiette(1) > 0 && engin.assiette(1) == 0);
        Consumer<RenderPlayerEvent.Pre> pre = ev -> {
            empile = !ev.getPoseStack().clear();
            // The lean is the angle between the pose's transformed up vector and world up.
            penche = (float) Math.toDegrees(Math.acos(ev.getPoseStack().last().pose().transformDirection(new Vector3f(0, 1, 0)).y));
        };
        Consumer<RenderPlayerEvent.Post> post = ev -> racine = ev.getPoseStack().clear();
        // LOWEST priority makes these listeners run after the other handlers, so they see the pose
        // stack once any lean has been applied.
        jeu.gameBus.addListener(EventPriority.LOWEST, RenderPlayerEvent.Pre.class, pre);
        jeu.gameBus.addListener(EventPriority.LOWEST, RenderPlayerEvent.Post.class, post);
        jeu.player.setYRot(180);
        tenir(avant, 8);
        jeu.gameBus.unregister(pre);
        jeu.gameBus.unregister(post);
        assertTrue(Math.abs(engin.gite()) > 5 && engin.gite() == jumeau.gite());
        // The rider leans three quarters of the heel angle.
        assertEquals(0.75 * Math.abs(jumeau.gite()), penche, 0.01);
        assertTrue(empile && racine);
    }

    @Test
    void giteBorneeParLeProfil() {
        embarquer(-15, true);
        avant.setDown(true);
        tenir(saut, 10);
        jeu.run(25);
        float max = 0;
        for (int i = 0; i < 12; i++) { // le cap envoyé tourne de 12° par tick, plus que le braquage
            jumeau.setYRot(jumeau.getYRot() + 12);
            jeu.player.setYRot(jumeau.getYRot());
            jeu.tick();
            max = Math.max(max, Math.abs(engin.gite()));
        }
        avant.setDown(false);
        // The strongest heel reached over the 12 forced turns equals the profile's giteMax, which
        // shows heel is capped.
        assertEquals(engin.profil().giteMax(), max, 1e-3f);
    }
}
