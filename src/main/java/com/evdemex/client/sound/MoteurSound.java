package com.evdemex.client.sound;

import com.evdemex.entity.EvdemexEntity;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;

/**
 * Son de moteur d'un véhicule, joué en boucle tant que son contact est mis.
 *
 * Un moteur a soit deux couches, le RALENTI et la CHARGE, qui se fondent l'une
 * dans l'autre selon le régime, soit une SEULE couche toujours pleine. La
 * hauteur et le volume suivent le régime.
 */
public class MoteurSound extends AbstractTickableSoundInstance {

    /** Les couches d'un son de moteur. */
    public enum Couche {
        /** S'efface quand le régime monte. */
        RALENTI(0.20F, 0.62F, true, 0.88F, 0.42F),
        /** Apparaît quand le régime monte. */
        CHARGE(0.28F, 0.70F, false, 0.80F, 0.55F),
        /** Couche unique, toujours pleine. */
        SEULE(0.00F, 0.00F, false, 0.72F, 0.85F);

        private final float depart, arrivee;
        private final boolean decroit;
        private final float bas, gagnee;

        Couche(float depart, float arrivee, boolean decroit, float bas, float gagnee) {
            this.depart = depart;
            this.arrivee = arrivee;
            this.decroit = decroit;
            this.bas = bas;
            this.gagnee = gagnee;
        }

        /** La part de son donnée à cette couche quand le régime vaut {@code regime}. */
        float part(float regime) {
            if (this == SEULE) {
                return 1.0F;
            }
            float t = Mth.clamp((regime - depart) / (arrivee - depart), 0.0F, 1.0F);
            t = t * t * (3.0F - 2.0F * t); // fondu en S
            return decroit ? 1.0F - t : t;
        }
    }

    /** Part de l'écart au vrai régime rattrapée à chaque tick. */
    private static final float LISSAGE = 0.3F;

    /** Plafond de la hauteur du son. */
    private static final float HAUTEUR_MAX = 1.92F;

    // Volume au ralenti, et ce que le régime y ajoute.
    private static final float VOLUME_RALENTI = 0.24F;
    private static final float VOLUME_GAGNE = 0.50F;

    private final EvdemexEntity vehicule;
    private final Couche couche;
    /** Le ton de cet engin, lu une fois pour toutes dans son profil. */
    private final float ton;

    /** Le régime tel qu'il est chanté, en retard sur le vrai de quelques ticks. */
    private float regimeLisse;

    public MoteurSound(EvdemexEntity vehicule, SoundEvent son, Couche couche) {
        super(son, SoundSource.NEUTRAL, SoundInstance.createUnseededRandom());
        this.vehicule = vehicule;
        this.couche = couche;
        this.ton = vehicule.profil().ton();
        this.regimeLisse = vehicule.regime();
        this.looping = true;
        this.delay = 0;
        this.volume = 0.0F;
        placer();
    }

    @Override
    public boolean canStartSilent() {
        return true;
    }

    private void placer() {
        this.x = vehicule.getX();
        this.y = vehicule.getY() + vehicule.getBbHeight() * 0.5;
        this.z = vehicule.getZ();
    }

    @Override
    public void tick() {
        if (!vehicule.isAlive() || !vehicule.contact()) {
            this.stop();
            return;
        }

        placer();

        float vise = vehicule.regime();
        regimeLisse += (vise - regimeLisse) * LISSAGE;

        this.pitch = Math.min(HAUTEUR_MAX, ton * (couche.bas + couche.gagnee * regimeLisse));
        this.volume = (VOLUME_RALENTI + VOLUME_GAGNE * regimeLisse) * couche.part(regimeLisse);
    }
}
