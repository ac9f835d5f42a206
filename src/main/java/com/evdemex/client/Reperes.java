package com.evdemex.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evdemex.entity.Profil;
import com.mojang.logging.LogUtils;

import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.phys.Vec3;

/**
 * Les repères d'un modèle, tirés du JSON du pack.
 *
 * @param phares   positions des phares
 * @param ecran    points de l'écran
 * @param miroirs  les glaces du rétroviseur numérique, chacune par ses coins
 * @param cle      la position de la clé
 * @param sensCle  la normale de la clé
 * @param allumage les courbes d'allumage par segment, ou {@code null}
 */
public record Reperes(Vec3[] phares, Vec3[] ecran, Vec3[][] miroirs, Vec3 cle, Vec3 sensCle, float[][][] allumage) {

    /** Par profil : un repère absent (pack incomplet) est mémorisé lui aussi. */
    private static final Map<String, Optional<Reperes>> LUS = new HashMap<>();

    public static Reperes de(Profil profil) {
        // computeIfAbsent does not store a null result, so a missing or unreadable file is cached
        // as Optional.empty(). That profile is not read again until oublier() runs.
        return LUS.computeIfAbsent(profil.nom(), Reperes::lire).orElse(null);
    }

    /**
     * Called by the reload listener, so markers are reread from the new resources.
     */
    public static void oublier() {
        LUS.clear();
    }

    private static Optional<Reperes> lire(String nom) {
        ResourceLocation adresse = ResourceLocation.fromNamespaceAndPath("moretransport_evdemex", "reperes/" + nom + ".json");
        Optional<Resource> ressource = Minecraft.getInstance().getResourceManager().getResource(adresse);
        if (ressource.isEmpty()) {
            return Optional.empty();
        }
        // Any missing key, wrong type or too-short array throws inside this try. It is logged, and
        // the profile is then treated as having no markers.
        try (Reader lecteur = ressource.get().openAsReader()) {
            JsonObject json = JsonParser.parseReader(lecteur).getAsJsonObject();
            JsonArray glaces = json.getAsJsonArray("miroirs");
            Vec3[][] miroirs = new Vec3[glaces.size()][];
            for (int i = 0; i < miroirs.length; i++) {
                miroirs[i] = points(glaces.get(i).getAsJsonArray());
            }
            JsonObject cle = json.getAsJsonObject("cle");

            // La courbe d'allumage, si le pack l'a notée — sinon l'engin reste plein feu.
            float[][][] allumage = null;
            if (json.has("allumage")) {
                JsonArray courbes = json.getAsJsonArray("allumage");
                allumage = new float[courbes.size()][][];
                for (int i = 0; i < allumage.length; i++) {
                    JsonArray cles = courbes.get(i).getAsJsonArray();
                    allumage[i] = new float[cles.size()][];
                    for (int k = 0; k < cles.size(); k++) {
                        JsonArray c = cles.get(k).getAsJsonArray();
                        // Each key is [time, value]; anything after the second number is ignored.
                        allumage[i][k] = new float[]{c.get(0).getAsFloat(), c.get(1).getAsFloat()};
                    }
                }
            }
            return Optional.of(new Reperes(
                    points(json.getAsJsonArray("phares")),
                    points(json.getAsJsonArray("ecran")),
                    miroirs,
                    point(cle.getAsJsonArray("position")),
                    point(cle.getAsJsonArray("normale")),
                    allumage));
        } catch (Exception e) {
            LogUtils.getLogger().error("Reperes illisibles : {}", adresse, e);
            return Optional.empty();
        }
    }

    private static Vec3[] points(JsonArray tableau) {
        Vec3[] sortie = new Vec3[tableau.size()];
        for (int i = 0; i < sortie.length; i++) {
            sortie[i] = point(tableau.get(i).getAsJsonArray());
        }
        return sortie;
    }

    private static Vec3 point(JsonArray xyz) {
        // Only the first three numbers of each point are read.
        return new Vec3(xyz.get(0).getAsDouble(), xyz.get(1).getAsDouble(), xyz.get(2).getAsDouble());
    }

    /**
     * Part de feu prise par un segment à l'{@code instant} donné, compté depuis l'allumage.
     * Affine entre les points notés ; avant le premier point, éteint ; après le
     * dernier, sa valeur tient. Sans courbe pour ce segment, plein feu.
     */
    public float eclat(int segment, float instant) {
        // A segment index beyond the listed curves stays at full light.
        if (allumage == null || segment >= allumage.length) {
            return 1.0F;
        }
        float[][] cles = allumage[segment];
        // An empty curve keeps the segment dark at every instant.
        if (cles.length == 0 || instant < cles[0][0]) {
            return 0.0F;
        }
        for (int k = 1; k < cles.length; k++) {
            if (instant < cles[k][0]) {
                // Keys must be in ascending time order, because the loop stops at the first key
                // later than instant. Example: keys (0, 0) and (10, 1) at instant 4 give a = 0.4
                // and a result of 0.4. The 0.001 floor keeps two keys with the same time from
                // dividing by zero.
                float a = (instant - cles[k - 1][0]) / Math.max(0.001F, cles[k][0] - cles[k - 1][0]);
                return cles[k - 1][1] + (cles[k][1] - cles[k - 1][1]) * a;
            }
        }
        return cles[cles.length - 1][1];
    }

    /** Centre des glaces : où placer l'œil du rétroviseur. */
    public Vec3 centreDesGlaces() {
        Vec3 somme = Vec3.ZERO;
        int n = 0;
        for (Vec3[] glace : miroirs) {
            for (Vec3 coin : glace) {
                somme = somme.add(coin);
                n++;
            }
        }
        // Every corner of every mirror counts once, so a mirror with more corners pulls the centre
        // toward it. With no corners the result is ZERO rather than a division by zero.
        return n == 0 ? Vec3.ZERO : somme.scale(1.0 / n);
    }
}
