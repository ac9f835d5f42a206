/*
 * Checks, in one test on a fresh world from Banc.jeu, that every registration the mod posts can be
 * found in the built-in registries. Each entity type in Jetskis.TOUS is created and spawned, and
 * its profile is compared with its bounding box, seat height, health and fluid capability. The
 * key, the parts, the creative tab order, the menu, the data component, the sounds and the
 * particles are then looked up by id. Every lookup key comes from the id helper, so renaming a
 * registry entry breaks the matching assertion here.
 */
package com.evdemex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.evdemex.entity.EvdemexEntity;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.Loader;
import net.neoforged.neoforge.capabilities.Capabilities;
import org.junit.jupiter.api.Test;

/** Job 1 : le chargeur construit le mod et poste les enregistrements. */
class ChargementTest {

    /**
     * Builds a registry key in the mod's namespace; every lookup below goes through it, so the
     * test and the registration must agree on the path string.
     */
    private static ResourceLocation id(String nom) {
        return ResourceLocation.fromNamespaceAndPath(Jetskis.MODID, nom);
    }

    @Test
    void toutEstEnregistre() {
        Loader jeu = Banc.jeu();
        for (var type : Jetskis.TOUS) {
            String nom = type.getId().getPath();
            EntityType<?> enregistre = BuiltInRegistries.ENTITY_TYPE.get(id(nom));
            // The registered type is created and added to the live server level, not only built,
            // so that size, riding position and capability are read from an entity in the world.
            EvdemexEntity engin = (EvdemexEntity) enregistre.create(jeu.serverLevel);
            jeu.serverLevel.addFreshEntity(engin);
            assertEquals(nom, engin.profil().nom());
            assertEquals(engin.profil().largeur(), engin.getBbWidth());
            assertEquals(engin.profil().hauteur(), engin.getBbHeight());
            jeu.serverPlayer.startRiding(engin, true);
            // Seat height is measured from the entity's own Y, so the check holds wherever it
            // spawned; the 1e-6 tolerance absorbs floating-point error in the riding offset.
            assertEquals(engin.profil().assise(), engin.getPassengerRidingPosition(jeu.serverPlayer).y - engin.getY(), 1e-6);
            // Dismounting before the next iteration leaves the player free to ride the next type
            // in the loop.
            jeu.serverPlayer.stopRiding();
            assertEquals(30, engin.getMaxHealth());
            assertNotNull(engin.getCapability(Capabilities.FluidHandler.ENTITY, null));
            assertNotNull(BuiltInRegistries.ITEM.get(id(nom)), "œuf " + nom);
        }
        assertEquals(1, new ItemStack(BuiltInRegistries.ITEM.get(id("cle_evdemex"))).getMaxStackSize());
        assertEquals(21, Jetskis.OBJETS_PIECES.size());
        for (String piece : Jetskis.TOUTES_LES_PIECES) {
            assertNotNull(BuiltInRegistries.ITEM.get(id(piece)), piece);
        }

        // L'onglet : les œufs, la clé, puis les pièces triées.
        List<Item> montres = BuiltInRegistries.CREATIVE_MODE_TAB.get(id("jetskis")).getDisplayItems().stream().map(ItemStack::getItem).toList();
        // With the first egg at index 0, the key at index 6 and the first sorted part at index 7,
        // the 28 entries fit six eggs, one key and the 21 parts counted above (6 + 1 + 21 = 28).
        assertEquals(28, montres.size());
        assertEquals(Jetskis.OEUF_EVDEMEX1.get(), montres.get(0));
        assertEquals(Jetskis.CLE.get(), montres.get(6));
        // The part is matched by registry path against the first name in TOUTES_LES_PIECES,
        // because that list holds names, not items.
        assertEquals(Jetskis.TOUTES_LES_PIECES.get(0), BuiltInRegistries.ITEM.getKey(montres.get(7)).getPath());

        assertNotNull(BuiltInRegistries.MENU.get(id("evdemex")));
        assertNotNull(BuiltInRegistries.DATA_COMPONENT_TYPE.get(id("engin_de_la_cle")));
        for (String son : List.of("ralenti_evdemex1", "ralenti_evdemex2", "ralenti_evdemex3", "charge_evdemex1", "charge_evdemex2", "demarrage_tt")) {
            assertNotNull(BuiltInRegistries.SOUND_EVENT.get(id(son)), son);
        }
        assertNotNull(BuiltInRegistries.PARTICLE_TYPE.get(id("jet")));
        assertNotNull(BuiltInRegistries.PARTICLE_TYPE.get(id("embrun")));
    }
}
