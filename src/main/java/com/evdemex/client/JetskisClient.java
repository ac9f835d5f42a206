package com.evdemex.client;

import com.evdemex.Jetskis;
import com.evdemex.client.renderer.EvdemexRenderer;
import com.evdemex.client.screen.EvdemexScreen;
import com.evdemex.entity.EvdemexEntity;
import com.evdemex.entity.Profil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.entity.EntityType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.registries.DeferredHolder;

/** Modèles et rendus : ce que le serveur n'a pas à connaître. */
@EventBusSubscriber(modid = "moretransport_evdemex", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class JetskisClient {

    private JetskisClient() {
    }

    /** Les profils dont on charge les modèles. */
    private static final List<Profil> PROFILS = List.of(
            Profil.EVDEMEX1, Profil.EVDEMEX2, Profil.EVDEMEX3,
            Profil.EVDEMEX1_SCANNED, Profil.EVDEMEX2_SCANNED, Profil.EVDEMEX3_SCANNED);

    private static final Map<String, ModelResourceLocation> PIECES = new HashMap<>();

    /** Suffixe des modèles vus de loin. */
    public static final String LOIN = "_loin";

    static {
        // Each profile yields two keys, the name n and n + LOIN. They map to entity/n and
        // entity/n_loin, the same keys that piece() builds.
        for (Profil profil : PROFILS) {
            for (String quel : new String[]{profil.nom(), profil.nom() + LOIN}) {
                PIECES.put(quel, ModelResourceLocation.standalone(
                        ResourceLocation.fromNamespaceAndPath("moretransport_evdemex", "entity/" + quel)));
            }
        }
    }

    /** Voir {@link #feux(String, boolean)}. */
    private static final Map<String, ModelResourceLocation> FEUX = new HashMap<>();

    /** Voir {@link #segments(String, boolean)}. */
    private static final Map<String, List<ModelResourceLocation>> SEGMENTS = new HashMap<>();

    /** Le modèle annexe des feux du evdemex, ou {@code null} s'il n'en a pas ;
     *  dans sa version lointaine si {@code loin}. */
    public static ModelResourceLocation feux(String nom, boolean loin) {
        // Null when the pack has no lights model for that key, and also before any model
        // registration has filled FEUX.
        return FEUX.get(loin ? nom + LOIN : nom);
    }

    /**
     * Les segments de feux numérotés du evdemex — vide s'il n'en a aucun ; dans leur
     * version lointaine si {@code loin}.
     */
    public static List<ModelResourceLocation> segments(String nom, boolean loin) {
        return SEGMENTS.getOrDefault(loin ? nom + LOIN : nom, List.of());
    }

    /** Le modèle du evdemex, proche ou lointain.
     * @return le modèle, ou {@code null} si ce nom n'en a pas. */
    public static ModelResourceLocation piece(String nom, boolean loin) {
        return PIECES.get(loin ? nom + LOIN : nom);
    }

    /** Le modèle d'une pièce démontée. */
    public static ModelResourceLocation pieceDemontee(String nom) {
        // A new location on every call. It must build the same path that modelesSupplementaires
        // registers, or the model will not be baked.
        return ModelResourceLocation.standalone(
                ResourceLocation.fromNamespaceAndPath("moretransport_evdemex", "block/" + nom));
    }

    /**
     * Les modèles autonomes que rien d'autre ne nomme : les coques proches et
     * lointaines, les pièces démontées, les feux et leurs segments.
     */
    @SubscribeEvent
    static void modelesSupplementaires(ModelEvent.RegisterAdditional event) {
        // PIECES is filled only by the static block above; the values are copied into a list
        // before registering.
        for (ModelResourceLocation adresse : new ArrayList<>(PIECES.values())) {
            event.register(adresse);
        }
        for (String piece : Jetskis.TOUTES_LES_PIECES) {
            event.register(pieceDemontee(piece));
        }

        // Les feux : on n'enregistre que ceux dont le pack fournit le modèle.
        ResourceManager ressources = Minecraft.getInstance().getResourceManager();
        // Both maps are rebuilt from scratch each time this event runs. Otherwise a lights model
        // that a reloaded pack no longer provides would keep its entry.
        FEUX.clear();
        SEGMENTS.clear();
        for (Profil profil : PROFILS) {
            for (String suffixe : new String[]{"", LOIN}) {
                // Segments numérotés à partir de 0, jusqu'au premier absent.
                List<ModelResourceLocation> liste = new ArrayList<>();
                // Segments must be numbered contiguously from 0. If _feux_0 and _feux_2 exist but
                // _feux_1 does not, only segment 0 is kept. The resource path carries "models/"
                // and ".json", while the model location omits both.
                for (int i = 0; ressources.getResource(ResourceLocation.fromNamespaceAndPath(
                        "moretransport_evdemex", "models/entity/" + profil.nom() + "_feux_" + i + suffixe + ".json")).isPresent(); i++) {
                    ModelResourceLocation adresse = ModelResourceLocation.standalone(
                            ResourceLocation.fromNamespaceAndPath("moretransport_evdemex",
                                    "entity/" + profil.nom() + "_feux_" + i + suffixe));
                    liste.add(adresse);
                    event.register(adresse);
                }
                // A profile without segments gets no entry, so segments() falls back to an empty
                // list instead of returning null.
                if (!liste.isEmpty()) {
                    SEGMENTS.put(profil.nom() + suffixe, List.copyOf(liste));
                }

                // The whole-lights model is checked independently of the segments, so a profile
                // may have both, either or neither.
                ResourceLocation json = ResourceLocation.fromNamespaceAndPath("moretransport_evdemex",
                        "models/entity/" + profil.nom() + "_feux" + suffixe + ".json");
                if (ressources.getResource(json).isPresent()) {
                    ModelResourceLocation adresse = ModelResourceLocation.standalone(
                            ResourceLocation.fromNamespaceAndPath("moretransport_evdemex",
                                    "entity/" + profil.nom() + "_feux" + suffixe));
                    FEUX.put(profil.nom() + suffixe, adresse);
                    event.register(adresse);
                }
            }
        }
    }

    /** Les repères du pack ne sont lus qu'à la première demande ; on les oublie
     *  à chaque rechargement des ressources pour qu'ils soient relus. */
    @SubscribeEvent
    static void rechargements(RegisterClientReloadListenersEvent event) {
        // Only empties the cache. The next Reperes.de() call reads from the reloaded resource
        // manager.
        event.registerReloadListener((ResourceManagerReloadListener) ressources -> Reperes.oublier());
    }

    @SubscribeEvent
    static void ecrans(RegisterMenuScreensEvent event) {
        event.register(Jetskis.MENU.get(),
                (conteneur, inventaire, titre) -> new EvdemexScreen(conteneur, inventaire, titre));
    }

    /** Aucune teinte : les œufs gardent leur texture telle quelle. */
    @SubscribeEvent
    static void couleurs(RegisterColorHandlersEvent.Item event) {
        // 0xFFFFFFFF is opaque white; multiplying a texture by it leaves every colour unchanged.
        event.register((pile, couche) -> 0xFFFFFFFF,
                Jetskis.OEUF_EVDEMEX1.get(), Jetskis.OEUF_EVDEMEX2.get(), Jetskis.OEUF_EVDEMEX3.get(),
                Jetskis.OEUF_EVDEMEX1_SCANNED.get(), Jetskis.OEUF_EVDEMEX2_SCANNED.get(), Jetskis.OEUF_EVDEMEX3_SCANNED.get());
    }

    /** Les types sont enregistrés ailleurs ; leurs usines de rendu n'existent qu'ici. */
    @SubscribeEvent
    static void particules(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(Jetskis.JET.get(), JetParticle.Goutte.Fabrique::new);
        event.registerSpriteSet(Jetskis.EMBRUN.get(), JetParticle.Embrun.Fabrique::new);
    }

    @SubscribeEvent
    static void rendus(EntityRenderersEvent.RegisterRenderers event) {
        // Every type in Jetskis.TOUS gets the same renderer class.
        for (DeferredHolder<EntityType<?>, EntityType<EvdemexEntity>> type : Jetskis.TOUS) {
            event.registerEntityRenderer(type.get(), EvdemexRenderer::new);
        }
    }
}
