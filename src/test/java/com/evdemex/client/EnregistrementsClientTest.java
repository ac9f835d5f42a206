/*
 * Checks, once Banc.jeu has loaded the client, what the client registrations produced: extra
 * models for parts, item colours, particle providers, the entity renderer and the menu screen. The
 * models are found through JetskisClient's own naming helpers, so the test follows whatever paths
 * those return.
 */
package com.evdemex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdemex.Banc;
import com.evdemex.Jetskis;
import com.evdemex.client.renderer.EvdemexRenderer;
import com.evdemex.client.screen.EvdemexScreen;
import com.evdemex.entity.EvdemexEntity;

import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.Loader;
import org.junit.jupiter.api.Test;

/** Job 21 : ce que JetskisClient enregistre quand le chargeur poste les événements du client. */
class EnregistrementsClientTest {

    @Test
    void leClientConnaitModelesEcransCouleursParticulesEtRendus() {
        Loader jeu = Banc.jeu();
        // Both variants of a part model, chosen by the boolean, must be among the extra models.
        assertTrue(jeu.additionalModels.contains(JetskisClient.piece("evdemex2", false)));
        assertTrue(jeu.additionalModels.contains(JetskisClient.piece("evdemex2", true)));
        assertTrue(jeu.additionalModels.contains(JetskisClient.pieceDemontee("evdemex3_selle")));
        // Le pack d'essai n'a qu'un segment de feux, pour evdemex1 de près.
        assertEquals(1, JetskisClient.segments("evdemex1", false).size());
        assertTrue(jeu.additionalModels.containsAll(JetskisClient.segments("evdemex1", false)));
        assertTrue(JetskisClient.segments("evdemex1", true).isEmpty());

        // Tint index 1 of the egg gives opaque white, 0xFFFFFFFF, which leaves the colours of that
        // layer unchanged.
        assertEquals(0xFFFFFFFF, jeu.minecraft.itemColors.get(Jetskis.OEUF_EVDEMEX1.get()).getColor(new ItemStack(Jetskis.OEUF_EVDEMEX1.get()), 1));
        // The particle engine returns null when no provider is registered for a type, so a
        // non-null result proves each provider exists.
        assertNotNull(jeu.minecraft.particleEngine.createParticle(Jetskis.JET.get(), 0, 70, 0, 0, 0, 0));
        assertNotNull(jeu.minecraft.particleEngine.createParticle(Jetskis.EMBRUN.get(), 0, 70, 0, 0, 0, 0));

        Banc.bassin(jeu.serverLevel);
        EvdemexEntity engin = Banc.poser(jeu, Jetskis.OEUF_EVDEMEX1, 0, 0);
        assertInstanceOf(EvdemexRenderer.class, jeu.minecraft.getEntityRenderDispatcher().getRenderer(Banc.jumeau(jeu, engin)));
        // The sneaking interaction runs on the server with no tick after it, and the client screen
        // must already be open.
        jeu.serverPlayer.setShiftKeyDown(true);
        jeu.serverPlayer.interactOn(engin, net.minecraft.world.InteractionHand.MAIN_HAND);
        assertInstanceOf(EvdemexScreen.class, jeu.minecraft.screen);
    }
}
