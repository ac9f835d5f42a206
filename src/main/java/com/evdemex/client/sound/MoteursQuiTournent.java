package com.evdemex.client.sound;

import com.evdemex.entity.EvdemexEntity;
import com.evdemex.entity.Profil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Pose et relâche les sons de moteur autour du joueur, véhicule par véhicule.
 *
 * On surveille les véhicules à portée, et on lance un son dès qu'on voit leur
 * contact mis sans son en cours. Chaque son s'arrête seul quand le contact
 * tombe, ou quand le véhicule disparaît.
 */
@EventBusSubscriber(modid = "moretransport_evdemex", value = Dist.CLIENT)
public final class MoteursQuiTournent {

    private MoteursQuiTournent() {}

    /** Les sons en cours, par identifiant d'entité ; un engin a un ou deux moteurs. */
    private static final Map<Integer, List<MoteurSound>> ENCOURS = new HashMap<>();

    /** Le contact de chaque véhicule à la ronde d'avant, pour repérer le déclic. */
    private static final Map<Integer, Boolean> CONTACT_VU = new HashMap<>();

    @SubscribeEvent
    static void ronde(ClientTickEvent.Post event) {
        Minecraft jeu = Minecraft.getInstance();
        if (jeu.level == null) {
            ENCOURS.clear();
            CONTACT_VU.clear();
            return;
        }

        // On oublie les sons qui se sont arrêtés.
        ENCOURS.values().forEach(liste -> liste.removeIf(AbstractTickableSoundInstance::isStopped));
        ENCOURS.values().removeIf(List::isEmpty);

        CONTACT_VU.keySet().removeIf(identifiant -> jeu.level.getEntity(identifiant) == null);

        for (Entity entite : jeu.level.entitiesForRendering()) {
            if (!(entite instanceof EvdemexEntity vehicule)) {
                continue;
            }

            Boolean contactAvant = CONTACT_VU.put(vehicule.getId(), vehicule.contact());

            if (!vehicule.contact() || ENCOURS.containsKey(vehicule.getId())) {
                continue;
            }

            Profil profil = vehicule.profil();

            // Le coup de clé, quand on a vu le contact passer de coupé à mis,
            // dans le timbre du moteur.
            if (Boolean.FALSE.equals(contactAvant) && profil.demarrage() != null) {
                SoundEvent coup = evenement(profil.demarrage());
                if (coup != null) {
                    jeu.level.playLocalSound(vehicule.getX(), vehicule.getY(), vehicule.getZ(),
                            coup, SoundSource.NEUTRAL, 0.7F, profil.ton(), false);
                }
            }

            List<MoteurSound> couches = new ArrayList<>(2);

            if (profil.charge() == null) {
                // Sans son de charge, le ralenti est joué seul, à pleine échelle.
                ajouter(couches, vehicule, profil.ralenti(), MoteurSound.Couche.SEULE);
            } else {
                ajouter(couches, vehicule, profil.ralenti(), MoteurSound.Couche.RALENTI);
                ajouter(couches, vehicule, profil.charge(), MoteurSound.Couche.CHARGE);
            }

            // Aucun son trouvé : rien à jouer.
            if (couches.isEmpty()) {
                continue;
            }

            ENCOURS.put(vehicule.getId(), couches);
            couches.forEach(jeu.getSoundManager()::play);
        }
    }

    private static SoundEvent evenement(String nom) {
        return BuiltInRegistries.SOUND_EVENT.get(
                ResourceLocation.fromNamespaceAndPath("moretransport_evdemex", nom));
    }

    private static void ajouter(List<MoteurSound> couches, EvdemexEntity vehicule, String nom, MoteurSound.Couche couche) {
        SoundEvent son = evenement(nom);
        if (son != null) {
            couches.add(new MoteurSound(vehicule, son, couche));
        }
    }
}
