package com.evdemex.entity;

/**
 * Ce qui distingue un modèle de jet-ski d'un autre : modèle, dimensions, allure et sons.
 */
public record Profil(
        String nom,
        String texture,
        float echelle,
        float orientation,
        float assise,
        /** Corps de l'engin, en blocs. */
        float largeur,
        float hauteur,
        double tirantDEau,
        /** Son allure maximale. */
        double allure,
        float giteMax,
        boolean gyrophare,
        /** Son joué au ralenti. */
        String ralenti,
        /** Son joué en charge. */
        String charge,
        /** Son joué au démarrage. */
        String demarrage,
        /** Hauteur des sons du moteur. */
        float ton) {

    /** Allure de référence, pour laquelle {@link #soif()} vaut 1. */
    private static final double ALLURE_ETALON = 0.4;

    /**
     * Facteur de consommation : le cube de l'allure rapportée à l'étalon.
     */
    public double soif() {
        double part = allure / ALLURE_ETALON;
        return part * part * part;
    }

    public static final Profil EVDEMEX1 = new Profil("evdemex1", "pieces/evdemex1/palette",
            1.0F, 0.0F, 0.75F, 1.5F, 1.3F, 0.32, 0.42, 26.0F, false,
            "ralenti_evdemex1", "charge_evdemex1", "demarrage_tt", 1.00F);

    public static final Profil EVDEMEX1_SCANNED = new Profil("evdemex1_scanned", "evdemex1",
            3.2653F, 0.0F, 0.80F, 1.5F, 1.3F, 0.32, 0.42, 26.0F, false,
            "ralenti_evdemex1", "charge_evdemex1", "demarrage_tt", 1.00F);

    public static final Profil EVDEMEX2_SCANNED = new Profil("evdemex2_scanned", "evdemex2",
            0.03203F, 0.0F, 0.75F, 1.6F, 1.3F, 0.31, 0.38, 24.0F, false,
            "ralenti_evdemex2", "charge_evdemex2", "demarrage_tt", 1.00F);

    public static final Profil EVDEMEX2 = new Profil("evdemex2", "pieces/evdemex2/palette",
            1.0F, 0.0F, 0.68F, 1.6F, 1.3F, 0.22, 0.38, 24.0F, false,
            "ralenti_evdemex2", "charge_evdemex2", "demarrage_tt", 1.00F);

    public static final Profil EVDEMEX3_SCANNED = new Profil("evdemex3_scanned", "evdemex3",
            0.03196F, 0.0F, 0.83F, 1.5F, 1.4F, 0.35, 0.40, 29.0F, false,
            "ralenti_evdemex3", "charge_evdemex2", "demarrage_tt", 1.06F);

    public static final Profil EVDEMEX3 = new Profil("evdemex3", "pieces/evdemex3/palette",
            1.0F, 0.0F, 0.79F, 1.5F, 1.3F, 0.27, 0.40, 29.0F, false,
            "ralenti_evdemex3", "charge_evdemex2", "demarrage_tt", 1.06F);
}
