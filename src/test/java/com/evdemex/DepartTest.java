/*
 * Drives egg placement, boarding, the dashboard menu, the key and ignition through the same calls
 * a player's clicks and key presses reach on the server. Each test checks both the server entity
 * and its client twin from Banc.jumeau. Every test starts from Banc.jeu and the local poser, which
 * fills the basin and places an evdemex1 at its centre. clic sets the sneak flag, interacts and
 * ticks once so the server result reaches the client. Menu slots 0, 1 and 2 belong to the vehicle
 * (fuel, key, storage); inventory index 9 sits at menu slot 11, so the hotbar starts at 11 + 27 =
 * 38 and inventory index 8 is menu slot 46.
 */
package com.evdemex;

import static org.junit.jupiter.api.Assertions.*;

import com.evdemex.client.screen.EvdemexScreen;
import com.evdemex.entity.EvdemexEntity;
import com.evdemex.entity.EvdemexPartie;
import com.evdemex.menu.EvdemexMenu;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.fml.loading.Loader;
import org.junit.jupiter.api.Test;

/** Jobs 2 à 5 : l'œuf, la montée à bord et le menu, la clé, le contact et les cases. */
class DepartTest {

    private static final InteractionHand MAIN = InteractionHand.MAIN_HAND;

    /** Un evdemex1 posé à l'œuf au milieu du bassin, le joueur à 4 blocs. */
    private static EvdemexEntity poser(Loader jeu) {
        Banc.bassin(jeu.serverLevel);
        jeu.player.setPos(0.5, 65, -3);
        return Banc.poser(jeu, Jetskis.OEUF_EVDEMEX1, 0, 0);
    }

    /** Un clic droit, accroupi ou non, comme le serveur le reçoit. */
    private static void clic(Loader jeu, Entity cible, boolean accroupi) {
        // The sneak flag is set on the server player because interactOn runs there; the single
        // tick lets the opened screen or the mount reach the client before the assertions.
        jeu.serverPlayer.setShiftKeyDown(accroupi);
        jeu.serverPlayer.interactOn(cible, MAIN);
        jeu.tick();
    }

    private static String infobulle(ItemStack pile) {
        List<Component> lignes = new ArrayList<>();
        pile.getItem().appendHoverText(pile, Item.TooltipContext.EMPTY, lignes, TooltipFlag.NORMAL);
        // Only the first tooltip line is returned, the one holding the key's name; the callers
        // compare it as a whole string.
        return lignes.get(0).getString();
    }

    @Test
    void loeufPoseLEnginEtSesDeuxBouts() {
        Loader jeu = Banc.jeu();
        EvdemexEntity engin = poser(jeu);
        assertSame(Jetskis.EVDEMEX1.get(), engin.getType());
        assertEquals(0.5, engin.getX(), 0.1);
        for (int i = 1; i <= 2; i++) {
            // The two parts must take the ids just after the engine's (id + 1 and id + 2) on both
            // server and client, and each must point back to the parent on its own side.
            assertSame(engin, ((EvdemexPartie) jeu.serverLevel.getEntity(engin.getId() + i)).getParent());
            assertSame(Banc.jumeau(jeu, engin), ((EvdemexPartie) jeu.clientLevel.getEntity(engin.getId() + i)).getParent());
        }
        // A second egg must allocate ids past the first engine's two parts, so part ids do not
        // collide with a later entity.
        assertTrue(Banc.poser(jeu, Jetskis.OEUF_EVDEMEX1, 5, 0).getId() > engin.getId() + 2);
    }

    @Test
    void unClicMonteUnClicAccroupiOuvreLeMenu() {
        Loader jeu = Banc.jeu();
        EvdemexEntity engin = poser(jeu);
        // Sneaking opens the menu without mounting: the server menu and the client screen must
        // refer to the same engine, and the player stays on foot.
        clic(jeu, engin, true);
        assertSame(engin, ((EvdemexMenu) jeu.serverPlayer.containerMenu).vehicule());
        assertSame(Banc.jumeau(jeu, engin), ((EvdemexScreen) jeu.minecraft.screen).getMenu().vehicule());
        assertNull(jeu.player.getVehicle());
        // The container is closed before the plain click, so the second interaction mounts the
        // player.
        jeu.closeContainer();
        clic(jeu, engin, false);
        assertSame(Banc.jumeau(jeu, engin), jeu.player.getVehicle());
        // Once the player is mounted, the inventory key opens the engine's screen instead of the
        // player inventory.
        Banc.tableau(jeu);
        assertInstanceOf(EvdemexScreen.class, jeu.minecraft.screen);
    }

    @Test
    void lesBoutsRenvoientEtLeMenuSeFermeLoinOuSansEngin() {
        Loader jeu = Banc.jeu();
        EvdemexEntity engin = poser(jeu);
        ServerPlayer joueur = jeu.serverPlayer;
        Entity nez = jeu.serverLevel.getEntity(engin.getId() + 1);
        engin.openCustomInventoryScreen(joueur); // pas à bord : rien
        assertSame(joueur.inventoryMenu, joueur.containerMenu);
        // Damage dealt to the nose part is passed on to the engine: 4 taken from a maximum of 30
        // leaves 26.
        nez.hurt(jeu.serverLevel.damageSources().generic(), 4);
        assertEquals(26, engin.getHealth());
        clic(jeu, nez, true);
        assertInstanceOf(EvdemexMenu.class, joueur.containerMenu);
        // Moving the client player to z = 9, several blocks from the engine near z = 0.5, must
        // close both the screen and the server menu on the next tick.
        jeu.player.setPos(0.5, 65, 9);
        jeu.tick();
        assertNull(jeu.minecraft.screen);
        assertSame(joueur.inventoryMenu, joueur.containerMenu);
        clic(jeu, nez, false);
        assertSame(engin, joueur.getVehicle());
        // While the player rides, the menu is opened directly and the engine is then removed; one
        // tick later the screen must be gone.
        engin.openCustomInventoryScreen(joueur);
        engin.discard();
        jeu.tick();
        assertNull(jeu.minecraft.screen);
    }

    @Test
    void lEnginSeDonneSaCleUneSeuleFois() {
        Loader jeu = Banc.jeu();
        EvdemexEntity engin = poser(jeu);
        clic(jeu, engin, true);
        AbstractContainerMenu menu = jeu.serverPlayer.containerMenu;
        // The key tooltip ends with the first four characters of the engine UUID in upper case; a
        // UUID starting 3f2a gives #3F2A.
        String uuid = engin.getUUID().toString().substring(0, 4).toUpperCase();
        assertEquals("Evdemex 1 key #" + uuid, infobulle(menu.getSlot(1).getItem()));
        assertEquals("Blank key", infobulle(new ItemStack(Jetskis.CLE.get())));
        // Shift-moving the key out of slot 1 and running three ticks must leave the slot empty, so
        // the engine does not issue a second key.
        menu.quickMoveStack(jeu.serverPlayer, 1);
        jeu.run(3);
        assertTrue(menu.getSlot(1).getItem().isEmpty());
    }

    @Test
    void leBoutonDuTableauMetEtCoupeLeContact() {
        Loader jeu = Banc.jeu();
        EvdemexEntity engin = poser(jeu);
        clic(jeu, engin, true);
        EvdemexScreen ecran = (EvdemexScreen) jeu.minecraft.screen;
        // Lava placed at inventory index 9 is shift-moved from menu slot 11 into the fuel slot;
        // three ticks let it run into the tank before the button is pressed.
        jeu.serverPlayer.getInventory().setItem(9, new ItemStack(Items.LAVA_BUCKET));
        jeu.serverPlayer.containerMenu.quickMoveStack(jeu.serverPlayer, 11);
        jeu.run(3);
        // The point at (30, 25) from the screen's top-left corner hits the ignition button;
        // clicking the same point again switches it off.
        ecran.mouseClicked(ecran.getGuiLeft() + 30, ecran.getGuiTop() + 25, 0);
        jeu.tick();
        // State is read from the client twin, so the toggle must also be synced back within the
        // tick.
        assertTrue(Banc.jumeau(jeu, engin).contact());
        ecran.mouseClicked(ecran.getGuiLeft() + 30, ecran.getGuiTop() + 25, 0);
        jeu.tick();
        assertFalse(Banc.jumeau(jeu, engin).contact());
    }

    @Test
    void leContactVeutDuCarburantEtSaPropreCle() {
        Loader jeu = Banc.jeu();
        EvdemexEntity engin = poser(jeu);
        EvdemexEntity autre = Banc.poser(jeu, Jetskis.OEUF_EVDEMEX2, 5, 0);
        clic(jeu, engin, true);
        ServerPlayer joueur = jeu.serverPlayer;
        AbstractContainerMenu menu = joueur.containerMenu;
        // Button 0 of the server menu is ignition; pressed with an empty tank, it must leave
        // ignition off.
        menu.clickMenuButton(joueur, 0);
        assertFalse(engin.contact()); // sans carburant
        joueur.getInventory().setItem(9, new ItemStack(Items.LAVA_BUCKET));
        menu.quickMoveStack(joueur, 11);
        jeu.run(3);
        menu.quickMoveStack(joueur, 1); // la clé au sac, case 8
        menu.clickMenuButton(joueur, 0);
        assertFalse(engin.contact()); // sans clé
        // A copy of the second engine's key is used, so that engine keeps its own; ignition must
        // still refuse it.
        joueur.getInventory().setItem(9, autre.cle().getItem(0).copy());
        menu.quickMoveStack(joueur, 11);
        menu.clickMenuButton(joueur, 0);
        assertFalse(engin.contact()); // la clé d'un autre
        // The foreign key leaves slot 1, then the engine's own key, still at inventory index 8
        // (menu slot 46), is moved back into slot 1.
        menu.quickMoveStack(joueur, 1);
        menu.quickMoveStack(joueur, 46);
        // clickMenuButton returns true once fuel and the matching key are both present.
        assertTrue(menu.clickMenuButton(joueur, 0));
        assertTrue(engin.contact());
        // Taking the key out cuts ignition within the next tick.
        menu.quickMoveStack(joueur, 1);
        jeu.tick();
        assertFalse(engin.contact()); // clé ôtée, contact coupé
        assertFalse(menu.clickMenuButton(joueur, 1)); // pas de gyrophare
        assertFalse(engin.gyrophare());
    }

    @Test
    void lesCasesTrientCeQuOnYMet() {
        Loader jeu = Banc.jeu();
        clic(jeu, poser(jeu), true);
        ServerPlayer joueur = jeu.serverPlayer;
        AbstractContainerMenu menu = joueur.containerMenu;
        ItemStack lave = new ItemStack(Items.LAVA_BUCKET), cle = new ItemStack(Jetskis.CLE.get());
        assertTrue(menu.getSlot(0).mayPlace(lave));
        assertFalse(menu.getSlot(0).mayPlace(new ItemStack(Items.WATER_BUCKET)));
        assertFalse(menu.getSlot(0).mayPlace(cle));
        assertTrue(menu.getSlot(1).mayPlace(cle));
        assertFalse(menu.getSlot(1).mayPlace(lave));
        menu.quickMoveStack(joueur, 1); // véhicule -> sac, en partant de la fin
        assertTrue(joueur.getInventory().getItem(8).is(Jetskis.CLE.get()));
        joueur.getInventory().setItem(9, new ItemStack(Items.WATER_BUCKET));
        joueur.getInventory().setItem(10, lave);
        // Water from index 9 and lava from index 10 are shift-moved through menu slots 11 and 12,
        // then the key from slot 46. Water, refused by the fuel and key slots, ends in storage
        // slot 2, lava in slot 0 and the key in slot 1.
        menu.quickMoveStack(joueur, 11);
        menu.quickMoveStack(joueur, 12);
        menu.quickMoveStack(joueur, 46);
        assertTrue(menu.getSlot(2).getItem().is(Items.WATER_BUCKET));
        assertTrue(menu.getSlot(0).getItem().is(Items.LAVA_BUCKET));
        assertTrue(menu.getSlot(1).getItem().is(Jetskis.CLE.get()));
    }
}
