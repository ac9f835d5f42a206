package com.evdemex.client;

import static org.junit.jupiter.api.Assertions.*;

import com.evdemex.Banc;
import com.evdemex.Jetskis;
import com.evdemex.client.screen.EvdemexScreen;
import com.evdemex.entity.EvdemexEntity;
import com.evdemex.menu.EvdemexMenu;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.loading.Loader;
import org.junit.jupiter.api.Test;

/** Job 15 : le tableau de bord, dessiné et cliqué. */
class TableauDeBordTest {

    private Loader jeu;
    private EvdemexEntity engin;
    private EvdemexScreen ecran;

    /** Près d'un evdemex1, le joueur ouvre son tableau (clic accroupi) et verse un seau de lave au bidon. */
    private void ouvrir() {
        jeu = Banc.jeu();
        Banc.bassin(jeu.serverLevel);
        engin = Banc.poser(jeu, Jetskis.OEUF_EVDEMEX1, 0, 0);
        jeu.player.setPos(0.5, 65, -3);
        jeu.tick();
        // Without sneaking, the same interaction boards the craft instead (see ConduiteTest).
        jeu.serverPlayer.setShiftKeyDown(true);
        jeu.serverPlayer.interactOn(engin, InteractionHand.MAIN_HAND);
        jeu.serverPlayer.getInventory().setItem(9, new ItemStack(Items.LAVA_BUCKET));
        // Slot 9 is the first main-inventory slot after the hotbar, where the lava bucket was just
        // put.
        jeu.serverPlayer.containerMenu.quickMoveStack(jeu.serverPlayer, EvdemexMenu.PREMIERE_DU_SAC);
        ecran = (EvdemexScreen) jeu.minecraft.screen;
    }

    /** Ce que l'écran dessine, la souris en (x, y) du panneau. */
    private GuiGraphics dessin(int x, int y) {
        GuiGraphics g = new GuiGraphics();
        ecran.render(g, ecran.getGuiLeft() + x, ecran.getGuiTop() + y, 1);
        return g;
    }

    private boolean clic(int x, int y) {
        return ecran.mouseClicked(ecran.getGuiLeft() + x, ecran.getGuiTop() + y, 0);
    }

    /** u/v/largeur des cadres tirés du panneau. */
    private static List<String> cadres(GuiGraphics g) {
        return g.blits.stream().map(b -> b.u() + "/" + b.v() + "/" + b.width()).toList();
    }

    private static String bulle(GuiGraphics g) {
        return g.tooltips.isEmpty() ? null : g.tooltips.get(0).text().getString();
    }

    private static String texte(String cle, Object... valeurs) {
        return Component.translatable("gui.moretransport_evdemex." + cle, valeurs).getString();
    }

    @Test
    void panneauJaugeCompteurEtContact() {
        ouvrir();
        // Lava pours at 10 per tick (see PharesTest), so 40 ticks give the 400 shown.
        jeu.run(40);
        GuiGraphics g = dessin(0, 0);
        // Panneau, case de la clé, contact coupé, jauge orange de 400 / 1000 et son compteur.
        assertEquals(List.of("0/0/176", "79/21/18", "180/0/20", "0/200/50"), cadres(g));
        // The second colour component is 0.64 here and drops to 0.25 below a quarter of the tank.
        assertEquals(0.64F, g.blits.get(3).colour()[1]);
        assertTrue(g.texts.stream().anyMatch(t -> t.text().getString().equals(texte("carburant", 400, 1000))));

        var sons = jeu.minecraft.getSoundManager().played;
        int avant = sons.size();
        assertTrue(clic(30, 25));
        // Le clic atteint le serveur à son tour du tick suivant.
        jeu.tick();
        assertTrue(engin.contact());
        assertEquals(SoundEvents.UI_BUTTON_CLICK.value().getLocation(), sons.get(avant).getLocation());
        g = dessin(30, 25);
        // v 20 instead of 0: the contact-on frame of the same 20-wide button.
        assertEquals("180/20/20", cadres(g).get(2));
        assertEquals(texte("contact.coupe"), bulle(g));
    }

    @Test
    void jaugeRougeSansGyrophareEtBulles() {
        ouvrir();
        // 20 ticks pour 200, under 250, which is a quarter of 1000.
        jeu.run(20);
        // Sous le quart, la jauge rougit ; où serait le bouton du gyrophare, rien n'est dessiné ni envoyé.
        GuiGraphics g = dessin(135, 25);
        assertEquals(0.25F, g.blits.get(3).colour()[1]);
        assertFalse(cadres(g).stream().anyMatch(c -> c.startsWith("204/")));
        assertNull(bulle(g));
        // A click there is refused and plays no sound.
        assertFalse(clic(135, 25));
        assertTrue(jeu.minecraft.getSoundManager().played.isEmpty());

        assertEquals(texte("contact.mettre"), bulle(dessin(30, 25)));
        jeu.serverPlayer.containerMenu.quickMoveStack(jeu.serverPlayer, EvdemexMenu.CASE_CLE);
        // The tick lets the key's removal reach the screen before the tooltip is read.
        jeu.tick();
        assertEquals(texte("contact.sans_cle"), bulle(dessin(30, 25)));
        assertEquals(texte("case_cle"), bulle(dessin(10, 25)));
    }
}
