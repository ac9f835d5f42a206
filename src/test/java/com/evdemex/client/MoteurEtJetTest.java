/*
 * Watches the client side of a running engine: the sounds recorded by the sound manager, the
 * particles in the client level and the state of single particles. joues filters every played
 * sound by path. gaz holds forward for some ticks and returns the particle options found, and vue
 * reads a particle's size and alpha by reflection. Each test sets up through Banc: a basin or a
 * lone stone block, an egg placed, then Banc.demarrer to mount, fuel with lava and switch ignition
 * on.
 */
package com.evdemex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdemex.Banc;
import com.evdemex.Jetskis;
import com.evdemex.entity.EvdemexEntity;

import java.util.List;

import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.Loader;
import org.junit.jupiter.api.Test;

/** Jobs 19 et 20 : les sons de moteur et les gerbes du jet, vus du client. */
class MoteurEtJetTest {

    /**
     * Reads from the list of sounds played, not only those still playing, so repeated starts add
     * up.
     */
    private static List<SoundInstance> joues(Loader jeu, String nom) {
        return jeu.minecraft.getSoundManager().played.stream().filter(s -> s.getLocation().getPath().equals(nom)).toList();
    }

    /** Les particules du client après {@code ticks} de plus plein gaz. */
    private static List<?> gaz(Loader jeu, int ticks) {
        jeu.minecraft.options.keyUp.setDown(true);
        jeu.run(ticks);
        jeu.minecraft.options.keyUp.setDown(false);
        return jeu.clientLevel.particles.stream().map(p -> p.options()).toList();
    }

    /** La taille et l'opacité, telles que le rendu les lit. */
    private static float[] vue(Particle p) throws ReflectiveOperationException {
        // quadSize is declared on TextureSheetParticle and alpha on Particle, so each field is
        // looked up on its declaring class.
        var taille = TextureSheetParticle.class.getDeclaredField("quadSize");
        var alpha = Particle.class.getDeclaredField("alpha");
        taille.setAccessible(true);
        alpha.setAccessible(true);
        return new float[] {taille.getFloat(p), alpha.getFloat(p)};
    }

    @Test
    void leMoteurDemarreEtSesCouchesSuiventLeRegime() {
        Loader jeu = Banc.jeu();
        Banc.bassin(jeu.serverLevel);
        Banc.demarrer(jeu, Banc.poser(jeu, Jetskis.OEUF_EVDEMEX1, 0, 0));
        assertEquals(1, joues(jeu, "demarrage_tt").size());
        SoundInstance ralenti = joues(jeu, "ralenti_evdemex1").get(0), charge = joues(jeu, "charge_evdemex1").get(0);
        // One tick after the start, the idle layer is audible and the load layer silent; the load
        // pitch is kept as the baseline.
        jeu.tick();
        assertTrue(ralenti.getVolume() > 0.3F);
        assertEquals(0F, charge.getVolume());
        float hauteur = charge.getPitch();
        // Le régime monte : le ralenti s'efface sous la charge, plus haute.
        gaz(jeu, 35);
        assertEquals(0F, ralenti.getVolume());
        assertTrue(charge.getVolume() > 0.5F && charge.getPitch() > hauteur);
    }

    @Test
    void coupDeCleAuSeulDeclicEtSonsArretesSansContactOuSansEngin() {
        Loader jeu = Banc.jeu();
        Banc.bassin(jeu.serverLevel);
        EvdemexEntity engin = Banc.poser(jeu, Jetskis.OEUF_EVDEMEX2, 0, 0);
        Banc.demarrer(jeu, engin);
        jeu.run(10);
        // The playing collection is read once and the same collection is checked after each later
        // step.
        var enCours = jeu.minecraft.getSoundManager().playing;
        assertEquals(1, joues(jeu, "demarrage_tt").size());
        // Two layers play while running: idle and load.
        assertEquals(2, enCours.size());
        // Contact coupé : les couches s'arrêtent ; remis : un second coup de clé.
        Banc.contact(jeu, ItemStack.EMPTY);
        assertEquals(0, enCours.size());
        // Passing an empty stack clears the fuel slot, but the tank keeps its fuel, so this second
        // toggle switches ignition back on and plays a second key sound.
        Banc.contact(jeu, ItemStack.EMPTY);
        assertEquals(2, joues(jeu, "demarrage_tt").size());
        // Rechargé, il arrive contact mis : moteurs sans coup de clé ; ceux de l'engin disparu s'arrêtent.
        CompoundTag sauve = engin.saveWithoutId(new CompoundTag());
        engin.discard();
        EvdemexEntity revenu = (EvdemexEntity) engin.getType().create(jeu.serverLevel);
        revenu.load(sauve);
        jeu.serverLevel.addFreshEntity(revenu);
        jeu.tick();
        assertEquals(2, joues(jeu, "demarrage_tt").size());
        assertEquals(3, joues(jeu, "ralenti_evdemex2").size());
        assertEquals(2, enCours.size());
    }

    @Test
    void aFlotLeJetGicleEtLaCoqueEcume() {
        Loader jeu = Banc.jeu();
        Banc.bassin(jeu.serverLevel);
        Banc.demarrer(jeu, Banc.poser(jeu, Jetskis.OEUF_EVDEMEX1, 0, 0));
        // Gaz à peine ouverts, trop peu pour le bouillon : les gouttes du jet.
        assertTrue(gaz(jeu, 3).contains(Jetskis.JET.get()));
        // Seventeen more ticks of throttle bring splash particles, and the client particle engine
        // must also hold jet drops.
        assertTrue(gaz(jeu, 17).contains(ParticleTypes.SPLASH));
        assertTrue(jeu.minecraft.particleEngine.particles.stream().anyMatch(p -> p instanceof JetParticle.Goutte));
    }

    @Test
    void horsDeLEauRienNeGicle() {
        Loader jeu = Banc.jeu();
        // Only a stone floor is placed, with no water, so the engine sits on dry ground.
        jeu.serverLevel.setBlockAndUpdate(new BlockPos(0, 62, 0), Blocks.STONE.defaultBlockState());
        EvdemexEntity engin = Banc.poser(jeu, Jetskis.OEUF_EVDEMEX1, 0, 0);
        Banc.demarrer(jeu, engin);
        assertTrue(gaz(jeu, 20).isEmpty());
        // No particle appears, even though the client twin reports throttle above half.
        assertTrue(Banc.jumeau(jeu, engin).gaz() > 0.5F);
    }

    @Test
    void laGoutteMeurtDansLEauEtLEmbrunSEtaleEnPalissant() throws ReflectiveOperationException {
        Loader jeu = Banc.jeu();
        Banc.bassin(jeu.serverLevel);
        // One tick lets the client receive the basin blocks before the particles are created.
        jeu.tick();
        var moteur = jeu.minecraft.particleEngine;
        // At the centre, basin water fills y 63 to 64. A drop falling from 65.2 reaches it in a
        // tick and dies, and one rising from 64.5 survives. One at x 30.5, outside the wall at 20,
        // falls through air and survives.
        Particle tombe = moteur.createParticle(Jetskis.JET.get(), 0.5, 65.2, 0.5, 0, -0.4, 0);
        Particle monte = moteur.createParticle(Jetskis.JET.get(), 0.5, 64.5, 0.5, 0, 0.4, 0);
        Particle enLAir = moteur.createParticle(Jetskis.JET.get(), 30.5, 65.2, 0.5, 0, -0.4, 0);
        Particle embrun = moteur.createParticle(Jetskis.EMBRUN.get(), 0.5, 66, 0.5, 0, 0, 0);
        float[] avant = vue(embrun);
        jeu.tick();
        assertFalse(tombe.isAlive());
        assertTrue(monte.isAlive() && enLAir.isAlive());
        jeu.run(10);
        // After ten ticks the spray is larger and more transparent than when created.
        assertTrue(vue(embrun)[0] > avant[0] && vue(embrun)[1] < avant[1]);
    }
}
