package com.evdemex.client;

import static org.junit.jupiter.api.Assertions.*;

import com.evdemex.Banc;
import com.evdemex.Jetskis;
import com.evdemex.entity.EvdemexEntity;
import com.evdemex.entity.Profil;
import com.mojang.blaze3d.vertex.BufferBuilder;

import java.net.URL;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.GraphicsStatus;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Marker;
import net.neoforged.fml.loading.Loader;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import org.junit.jupiter.api.Test;

/** Jobs 16 à 18 : l'engin dessiné, ses repères (pack de test), ses rétroviseurs. */
class RenduTest {

    private Loader jeu;
    private EvdemexEntity engin;

    private void poser() {
        jeu = Banc.jeu();
        Banc.bassin(jeu.serverLevel);
        engin = Banc.poser(jeu, Jetskis.OEUF_EVDEMEX1, 0, 0);
    }

    private List<BufferBuilder.Vertex> sommets(RenderType type) {
        return jeu.frame.buffers.get(type).vertices;
    }

    /** La teinte (bleu) du segment, dessiné après la coque. */
    private int teinte() {
        var v = sommets(RenderType.cutout());
        // Blue is the low byte of the ARGB colour that BufferBuilder.setColor packs.
        return v.get(v.size() - 1).colour & 255;
    }

    @Test
    void presEtLoin() {
        poser();
        jeu.run(6);
        // De près, clé mise, contact coupé : coque (2 quads), segment éteint, « OFF », clé, glace.
        jeu.player.setPos(0.5, 65, -3);
        jeu.frame(1);
        // 12 vertices are 3 quads of 4: the hull's 2 and the segment's 1.
        assertEquals(12, sommets(RenderType.cutout()).size());
        assertEquals(56, teinte());
        assertEquals(List.of("OFF"), jeu.frame.texts.stream().map(t -> t.text()).toList());
        assertSame(Jetskis.CLE.get(), jeu.frame.items.get(0).stack().getItem());
        // Two quads, summed over every entity_solid type, whatever its texture.
        assertEquals(8, jeu.frame.buffers.keySet().stream().filter(t -> t.name().equals("entity_solid"))
                .mapToInt(t -> sommets(t).size()).sum());

        // Au-delà de 20 blocs : le modèle lointain (1 quad, sans segment), aucun instrument.
        jeu.player.setPos(0.5, 65, -25);
        jeu.frame(1);
        // 4 vertices: the single far-model quad.
        assertEquals(4, sommets(RenderType.cutout()).size());
        // Cutout is the only buffer opened at this distance, so no other render type is drawn.
        assertEquals(List.of(RenderType.cutout()), List.copyOf(jeu.frame.buffers.keySet()));

        // En marche : le segment s'allume selon sa courbe, l'écran montre la vitesse.
        Banc.demarrer(jeu, engin);
        jeu.run(25);
        assertEquals(175, teinte());
        String kmh = Component.translatable("gui.moretransport_evdemex.ecran.kmh").getString();
        // Compared with the translated string, so the test follows the language file.
        assertTrue(jeu.frame.texts.stream().anyMatch(t -> t.text().equals(kmh)));
    }

    @Test
    void reperesLusGardesOublies() {
        jeu = Banc.jeu();
        Reperes r = Reperes.de(Profil.EVDEMEX1);
        assertEquals(1.5, r.centreDesGlaces().y);
        // The same instance comes back, so the read is kept.
        assertSame(r, Reperes.de(Profil.EVDEMEX1));
        // No landmarks for evdemex2 gives null, and that absence is kept too.
        assertNull(Reperes.de(Profil.EVDEMEX2));

        // Le pack gagne des repères pour evdemex2 : l'absence reste retenue jusqu'au rechargement.
        Thread fil = Thread.currentThread();
        ClassLoader avant = fil.getContextClassLoader();
        // Any lookup of evdemex2.json is served evdemex1.json, so the pack seems to gain the file.
        fil.setContextClassLoader(new ClassLoader(avant) {
            @Override
            public URL getResource(String nom) {
                return super.getResource(nom.replace("evdemex2.json", "evdemex1.json"));
            }
        });
        try {
            // The loader already answers, but the absence kept earlier still wins until a reload.
            assertNull(Reperes.de(Profil.EVDEMEX2));
            jeu.minecraft.reloadResourcePacks();
            assertNotNull(Reperes.de(Profil.EVDEMEX2));
        } finally {
            // Restore the loader and reload even on failure, so the redirected read does not
            // outlive this test.
            fil.setContextClassLoader(avant);
            jeu.minecraft.reloadResourcePacks();
        }
    }

    @Test
    void eclatLeLongDeLaCourbe() {
        Banc.jeu();
        Reperes r = Reperes.de(Profil.EVDEMEX1);
        assertEquals(0, r.eclat(0, 5));            // avant le premier point : éteint
        assertEquals(0.4F, r.eclat(0, 15), 1e-6);  // entre deux : affine
        assertEquals(0.6F, r.eclat(0, 30));        // après le dernier : sa valeur tient
        assertEquals(1, r.eclat(1, 5));            // sans courbe : plein feu
    }

    @Test
    void retroviseurs() {
        poser();
        jeu.serverPlayer.interactOn(engin, InteractionHand.MAIN_HAND);
        jeu.tick();
        var rendu = jeu.minecraft.gameRenderer;
        var ecran = jeu.minecraft.getMainRenderTarget();
        RenderType reflet = RenderType.entitySolid(Retroviseurs.REFLET);
        // Une image sur deux, depuis l'œil, dans la texture, sans le pilote ; puis caméra et cible remises.
        int passes = rendu.levelPasses;
        jeu.frame(1);
        jeu.frame(1);
        // Two frames give 2 level passes, and the mirrors add 1, since they draw one frame in two.
        assertEquals(passes + 2 + 1, rendu.levelPasses);
        passes = rendu.levelPasses;
        // At most two events, stopping at the first extra pass, so lastPass is a mirror pass
        // whatever the frame parity.
        for (int i = 0; i < 2 && rendu.levelPasses == passes; i++) {
            jeu.gameBus.post(new RenderFrameEvent.Pre(new DeltaTracker.DefaultValue(1)));
        }
        assertInstanceOf(Marker.class, rendu.lastPass.camera());
        // La caméra voit depuis l'œil du marqueur : au centre des glaces (1.5) rehaussé de 0.1.
        var oeil = rendu.lastPass.camera();
        assertEquals(Banc.jumeau(jeu, engin).getY() + 1.6, oeil.getY() + oeil.getEyeHeight(), 1e-4);
        assertNotSame(ecran, rendu.lastPass.target());
        assertFalse(rendu.lastPass.drawn().contains(jeu.player));
        assertSame(ecran, jeu.minecraft.getMainRenderTarget());
        assertSame(jeu.player, jeu.minecraft.getCameraEntity());
        assertTrue(jeu.frame.buffers.containsKey(reflet));

        jeu.minecraft.options.graphicsMode().set(GraphicsStatus.FABULOUS);
        try {
            passes = rendu.levelPasses;
            jeu.frame(1);
            jeu.frame(1);
            // Under FABULOUS only the frames' own passes run: no mirror pass and no reflection
            // buffer.
            assertEquals(passes + 2, rendu.levelPasses);
            assertFalse(jeu.frame.buffers.containsKey(reflet));
        } finally {
            // Reset in finally, so a failed assertion does not leave FABULOUS set.
            jeu.minecraft.options.graphicsMode().set(GraphicsStatus.FANCY);
        }
    }
}
