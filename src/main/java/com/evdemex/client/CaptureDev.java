package com.evdemex.client;

import com.evdemex.entity.EvdemexEntity;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.client.CameraType;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

import org.slf4j.Logger;

/**
 * Outil de développement : déroule une séquence de captures d'écran de l'engin, puis ferme le jeu.
 *
 * <p>Activé par la propriété système {@code evdemex.capture}, de la forme {@code engin[:scène]}.</p>
 */
@EventBusSubscriber(modid = "moretransport_evdemex", value = Dist.CLIENT)
public final class CaptureDev {

    /** Propriété système qui active la capture : nom de l'engin, suivi éventuellement de {@code :scène}. */
    public static final String PROPRIETE = "evdemex.capture";

    private static final Logger LOGGER = LogUtils.getLogger();

    /** Ticks d'attente avant de monter la scène. */
    private static final int ATTENTE = 100;

    /**
     * Ticks between placing the camera and taking the photo.
     */
    private static final int POSE = 12;

    /** Hauteur du fond du bassin. */
    private static final int FOND_Y = 200;

    /**
     * Half-width of the basin's water; the rim lies just beyond it.
     */
    private static final int RAYON = 7;

    /**
     * x offset from the engine's starting column to the dispenser.
     */
    private static final int POMPE_DX = 8;

    /**
     * How far the engine moves along +x toward the dispenser in the refuel scene.
     */
    private static final double VERS_LA_POMPE = 5.9;

    /**
     * Counts ticks since the property was seen and a world was loaded. It is never reset.
     */
    private static int tick;

    /** Étapes restantes, exécutées une par tick. */
    private static final List<Runnable> ETAPES = new ArrayList<>();

    private CaptureDev() {
    }

    /** Déroule les étapes, une par tick, une fois l'attente de départ écoulée. */
    @SubscribeEvent
    static void aChaqueTick(ClientTickEvent.Post evenement) {
        String cible = System.getProperty(PROPRIETE);
        Minecraft jeu = Minecraft.getInstance();
        if (cible == null || jeu.player == null || jeu.level == null) {
            return;
        }
        // tick only advances while the property is set and a world is loaded. preparer then runs
        // once, on tick ATTENTE (100 ticks, five seconds at 20 ticks a second), since tick keeps
        // growing past it.
        tick++;
        // Perdre le focus ne doit pas mettre le jeu en pause.
        jeu.options.pauseOnLostFocus = false;
        // Aucun écran ne doit masquer les prises.
        if (jeu.screen != null) {
            jeu.setScreen(null);
        }
        if (tick == ATTENTE) {
            preparer(cible);
        }
        if (tick > ATTENTE && !ETAPES.isEmpty()) {
            // Each step is removed before it runs, so a step can push work onto the head with
            // ETAPES.add(0, …) and that work becomes the next tick's step. The first step runs on
            // tick 101, the tick after preparer.
            ETAPES.remove(0).run();
        }
    }

    /**
     * Monte la scène puis enchaîne les vues.
     *
     * @param demande nom de l'engin, suivi de {@code :scène} ({@code nuit}, {@code plein}, {@code conduite},
     *                {@code allumage} ou {@code pilote})
     */
    private static void preparer(String demande) {
        Minecraft jeu = Minecraft.getInstance();
        // The split is at the first ':' only. "x:a:b" gives engine "x" and scene "a:b", which
        // matches no scene and falls back to the full tour. No ':' means an empty scene.
        String cible = demande.contains(":") ? demande.substring(0, demande.indexOf(':')) : demande;
        String scene = demande.contains(":") ? demande.substring(demande.indexOf(':') + 1) : "";
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("moretransport_evdemex", cible);
        // Le registre des types répond par son type par défaut à un nom inconnu.
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.containsKey(id) ? BuiltInRegistries.ENTITY_TYPE.get(id) : null;

        jeu.options.hideGui = true;

        // These one-slot and three-slot arrays are mutable holders that the lambdas share.
        // Server-side steps fill them, and later steps read them when they run, not when they are
        // queued.
        double[] engin = new double[3];
        Entity[] pose = new Entity[1];
        double[] retour = new double[3];

        // This first action is sent straight to the server instead of being queued, and it
        // finishes asynchronously. The 60 empty ticks after it keep every step that reads engin or
        // retour behind it.
        surLeServeur(joueur -> {
            ServerLevel monde = joueur.serverLevel();
            // Pas de monstres pendant la séquence.
            joueur.getServer().setDifficulty(Difficulty.PEACEFUL, true);
            // Plein jour et temps clair.
            monde.setDayTime(6000L);
            // Clear weather for 6000 ticks, with no rain or thunder.
            monde.setWeatherParameters(6000, 0, false, false);
            joueur.setGameMode(GameType.CREATIVE);
            joueur.getAbilities().flying = true;
            joueur.onUpdateAbilities();
            retour[0] = joueur.getX();
            retour[1] = joueur.getY();
            retour[2] = joueur.getZ();
            BlockPos spawn = monde.getSharedSpawnPos();
            engin[0] = spawn.getX() + 0.5;
            // engin[1] is FOND_Y + 3 = 203. The basin floor is at 200 and its water fills 201 and
            // 202, so the entity starts at 202.7, inside the top water layer.
            engin[1] = FOND_Y + 3;
            engin[2] = spawn.getZ() + 0.5;
            // Place le joueur face à l'emplacement de l'engin.
            joueur.teleportTo(monde, engin[0], engin[1] + 2, engin[2] - 6, 0f, 20f);
        });

        attendre(60);
        ETAPES.add(() -> surLeServeur(joueur -> {
            ServerLevel monde = joueur.serverLevel();
            bassin(monde, engin, true);
            // When the type is unknown, nothing is spawned and pose[0] stays null. The later steps
            // that test it for EvdemexEntity then do nothing.
            Entity e = type == null ? null : type.create(monde);
            if (e == null) {
                LOGGER.error("Capture : engin inconnu {}", cible);
                return;
            }
            // The entity is set 0.3 below engin[1]. vueSur subtracts the same 0.3, so its point
            // offsets are relative to the entity's spawn position.
            e.moveTo(engin[0], engin[1] - 0.3, engin[2], 0f, 0f);
            monde.addFreshEntity(e);
            pose[0] = e;
        }));
        attendre(80);

        // Plein et contact pour les scènes de nuit et du pilote, avec les piliers de repère.
        if (scene.equals("nuit") || scene.equals("pilote")) {
            ETAPES.add(() -> surLeServeur(joueur -> {
                if (pose[0] instanceof EvdemexEntity e) {
                    e.ajouter(EvdemexEntity.RESERVOIR, true);
                    e.basculerContact();
                    LOGGER.info("Capture : contact {}, cle {}, essence {}, case de cle {}",
                            e.contact(), e.aSaCle(), e.carburant(), e.cle().getItem(0));
                }
                piliers(joueur.serverLevel(), engin, true);
            }));
            attendre(10);
        }

        if (scene.equals("nuit")) {
            // Passe à la nuit.
            ETAPES.add(() -> surLeServeur(joueur -> joueur.serverLevel().setDayTime(18000L)));
            attendre(40);
            // Compte les blocs de lumière posés autour de l'engin.
            ETAPES.add(() -> surLeServeur(joueur -> {
                int n = 0;
                BlockPos centre = BlockPos.containing(engin[0], engin[1], engin[2]);
                // The box holds 29 x 6 x 29 = 5046 positions around the engine, from 2 below to 3
                // above.
                for (BlockPos p : BlockPos.betweenClosed(
                        centre.offset(-14, -2, -14), centre.offset(14, 3, 14))) {
                    if (joueur.serverLevel().getBlockState(p).is(Blocks.LIGHT)) {
                        n++;
                    }
                }
                LOGGER.info("Capture : {} blocs de lumiere poses devant l'engin", n);
            }));
            vue(engin, 30, 6.0, 1.6, 50, "nuit_trois_quarts");
            vue(engin, 0, 6.5, 1.2, 45, "nuit_face");
            vue(engin, 90, 6.0, 1.0, 45, "nuit_cote");
            vue(engin, 180, 7.0, 4.0, 60, "nuit_derriere_haut");
            vue(engin, 330, 3.2, 1.0, 40, "nuit_phare");
        } else if (scene.equals("plein")) {
            plein(engin, pose);
        } else if (scene.equals("conduite")) {
            conduite(engin, pose);
        } else if (scene.equals("allumage")) {
            // De nuit et le plein fait : une vue contact coupé, puis contact mis et une prise par tick.
            ETAPES.add(() -> surLeServeur(joueur -> {
                joueur.serverLevel().setDayTime(18000L);
                if (pose[0] instanceof EvdemexEntity e) {
                    e.ajouter(EvdemexEntity.RESERVOIR, true);
                }
            }));
            attendre(30);
            vue(engin, 25, 4.2, 1.1, 40, "allumage_avant");
            ETAPES.add(() -> surLeServeur(joueur -> {
                if (pose[0] instanceof EvdemexEntity e) {
                    e.basculerContact();
                }
            }));
            // 80 frames are taken, one per tick, right after the ignition switch: allumage_00 to
            // allumage_79.
            for (int k = 0; k < 80; k++) {
                String nom = String.format(Locale.ROOT, "allumage_%02d", k);
                ETAPES.add(() -> photo(nom));
            }
        } else if (scene.equals("pilote")) {
            // Vue à la première personne du pilote, assis sur l'engin.
            ETAPES.add(() -> surLeServeur(joueur -> {
                // Le vol est coupé avant de monter.
                joueur.getAbilities().flying = false;
                joueur.onUpdateAbilities();
                joueur.startRiding(pose[0], true);
            }));
            attendre(20);
            ETAPES.add(() -> jeu.options.setCameraType(CameraType.FIRST_PERSON));
            // Garde le regard fixe le temps que la caméra se pose.
            for (int k = 0; k < 30; k++) {
                ETAPES.add(() -> viser(0f, 32f));
            }
            ETAPES.add(() -> photo("pilote_jour"));

            // Même vue, de nuit.
            ETAPES.add(() -> surLeServeur(joueur -> joueur.serverLevel().setDayTime(18000L)));
            for (int k = 0; k < 40; k++) {
                ETAPES.add(() -> viser(0f, 32f));
            }
            ETAPES.add(() -> photo("pilote_nuit"));
            // Regard relevé vers l'avant.
            for (int k = 0; k < 10; k++) {
                ETAPES.add(() -> viser(0f, 12f));
            }
            ETAPES.add(() -> photo("pilote_nuit_devant"));
            ETAPES.add(() -> jeu.options.setCameraType(CameraType.FIRST_PERSON));
            ETAPES.add(() -> surLeServeur(joueur -> joueur.stopRiding()));
            attendre(5);
        } else {
            // Tour complet autour de l'engin, tous les 45°.
            for (int a = 0; a < 360; a += 45) {
                vue(engin, a, 5.2, 1.4, 40, String.format(Locale.ROOT, "engin_pres_%03d", a));
            }
            // Vues de dessus, puis de loin.
            vue(engin, 45, 4.6, 3.2, 44, "engin_dessus_045");
            vue(engin, 270, 4.6, 3.2, 44, "engin_dessus_270");
            vue(engin, 90, 21.5, 7.0, 30, "engin_loin_090");
            vue(engin, 315, 21.5, 7.0, 30, "engin_loin_315");
        }

        // The pillars are cleared even in scenes that never placed them. The time is reset to
        // 6000, not to its value before the run.
        ETAPES.add(() -> surLeServeur(joueur -> {
            if (pose[0] != null) {
                pose[0].discard();
            }
            piliers(joueur.serverLevel(), engin, false);
            // Retour au jour, bassin retiré, joueur ramené à sa position de départ.
            joueur.serverLevel().setDayTime(6000L);
            bassin(joueur.serverLevel(), engin, false);
            joueur.teleportTo(joueur.serverLevel(), retour[0], retour[1], retour[2], 0f, 0f);
        }));
        attendre(5);

        // This runs last, after five waits let the cleanup reach the server. It restores the field
        // of view and shows the GUI, then closes the game.
        ETAPES.add(() -> {
            jeu.options.fov().set(70);
            jeu.options.hideGui = false;
            LOGGER.info("Capture terminee");
            jeu.stop();
        });
    }

    /**
     * Scène de ravitaillement au distributeur du mod de pétrole, s'il est installé.
     */
    private static void plein(double[] engin, Entity[] pose) {
        // De combien l'engin a avancé vers la pompe : rien sans elle.
        double[] avance = new double[1];
        // Pose le distributeur près de l'engin et décroche son pistolet.
        ETAPES.add(() -> surLeServeur(joueur -> {
            ServerLevel monde = joueur.serverLevel();
            Block bloc = BuiltInRegistries.BLOCK.get(
                    ResourceLocation.fromNamespaceAndPath("moreindustry_petrol", "distributeur"));
            if (bloc == Blocks.AIR || !(pose[0] instanceof EvdemexEntity e)) {
                LOGGER.error("Capture : pas de distributeur (mod petrole absent ?)");
                return;
            }
            // Avance l'engin vers la pompe.
            engin[0] += VERS_LA_POMPE;
            avance[0] = VERS_LA_POMPE;
            e.moveTo(engin[0], e.getY(), engin[2], 0f, 0f);
            // The pump is anchored at the starting x plus POMPE_DX, on the basin rim, one block
            // above the edge stone. With a spawn x of 10, engin starts at 10.5 and moves to 16.4,
            // and the anchor is at x 18 (cx + 8, the rim column) and y 203.
            BlockPos ancrage = BlockPos.containing(engin[0] - VERS_LA_POMPE + POMPE_DX, FOND_Y + 3, engin[2]);
            var face = bloc.getStateDefinition().getProperty("facing");
            BlockState etat = bloc.defaultBlockState();
            // The facing is set only if the block has a direction property named "facing". WEST
            // turns it toward the engine, which lies at lower x.
            if (face instanceof DirectionProperty d) {
                etat = etat.setValue(d, Direction.WEST);
            }
            monde.setBlockAndUpdate(ancrage, etat);
            // setBlockAndUpdate does not call setPlacedBy, so it is called here for the
            // dispenser's placement logic, with the player as placer.
            bloc.setPlacedBy(monde, ancrage, etat, joueur, ItemStack.EMPTY);
            BlockHitResult coup =
                    new BlockHitResult(
                            new Vec3(
                                    ancrage.getX(), ancrage.getY() + 0.5, ancrage.getZ() + 0.5 + 0.109),
                            Direction.WEST, ancrage, false);
            joueur.teleportTo(monde, ancrage.getX() - 1.5, FOND_Y + 4, ancrage.getZ() - 1.5, 0f, 30f);
            // The hand is emptied first, so the main-hand item logged below is only what using the
            // block handed over.
            joueur.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            monde.getBlockState(ancrage).useWithoutItem(monde, joueur, coup);
            LOGGER.info("Capture : en main apres decrochage {}",
                    joueur.getMainHandItem());
        }));
        attendre(5);
        // Clic du pistolet sur le nez de l'engin.
        ETAPES.add(() -> surLeServeur(joueur -> {
            if (pose[0] instanceof EvdemexEntity e) {
                InteractionResult resultat =
                        joueur.interactOn(e.getParts()[0], InteractionHand.MAIN_HAND);
                LOGGER.info("Capture : clic du pistolet sur le nez -> {}, main {}",
                        resultat, joueur.getMainHandItem());
            }
        }));
        attendre(40);
        ETAPES.add(() -> surLeServeur(joueur -> {
            if (pose[0] instanceof EvdemexEntity e) {
                LOGGER.info("Capture : essence dans le reservoir {}", e.carburant());
            }
        }));
        // Vue d'ensemble, puis l'embout de près sous trois angles.
        vue(engin, 70, 4.6, 2.2, 45, "plein_trois_quarts");
        double[] embout = {0.28, 0.75, 0.95};
        vueSur(engin, embout, 40, 1.1, 0.9, 40, "plein_embout");
        vueSur(engin, embout, 20, 1.4, 0.8, 40, "plein_embout_avant");
        vueSur(engin, embout, 150, 1.5, 1.0, 40, "plein_embout_arriere");
        // Vue sur la pompe.
        vue(engin, 110, 8.0, 3.5, 50, "plein_pompe");

        ETAPES.add(() -> surLeServeur(joueur -> {
            // Retire la pompe et ramène l'engin à sa place.
            joueur.serverLevel().setBlockAndUpdate(
                    BlockPos.containing(engin[0] - VERS_LA_POMPE + POMPE_DX, FOND_Y + 3, engin[2]),
                    Blocks.AIR.defaultBlockState());
            // Only what was actually added is subtracted. avance stays 0 when no dispenser was
            // placed, so engin is not moved back.
            engin[0] -= avance[0];
        }));
        attendre(5);
    }

    /**
     * Conduite sur l'eau avec les touches de déplacement du joueur, vue de derrière.
     */
    private static void conduite(double[] engin, Entity[] pose) {
        Minecraft jeu = Minecraft.getInstance();
        ETAPES.add(() -> surLeServeur(joueur -> {
            if (pose[0] instanceof EvdemexEntity e) {
                e.ajouter(EvdemexEntity.RESERVOIR, true);
                e.basculerContact();
            }
            // Le vol se coupe avant de monter (cf. le mode pilote).
            joueur.getAbilities().flying = false;
            joueur.onUpdateAbilities();
            joueur.startRiding(pose[0], true);
        }));
        attendre(20);
        ETAPES.add(() -> jeu.options.setCameraType(CameraType.THIRD_PERSON_BACK));
        // [cap, touche (+1 avant, -1 arrière, 0 aucune), ticks, nom de la prise]
        conduire(0f, +1, 22, "conduite_lance");
        conduire(-90f, +1, 12, "conduite_virage");
        conduire(-90f, +1, 40, "conduite_mur");
        conduire(-90f, -1, 30, "conduite_arriere");
        // Roue libre.
        conduire(-90f, 0, 20, "conduite_glisse");
        // Both keys are released here. KeyMapping.set otherwise leaves them pressed, and the craft
        // would keep moving after the last group.
        ETAPES.add(() -> {
            KeyMapping.set(jeu.options.keyUp.getKey(), false);
            KeyMapping.set(jeu.options.keyDown.getKey(), false);
            jeu.options.setCameraType(CameraType.FIRST_PERSON);
        });
        ETAPES.add(() -> surLeServeur(joueur -> joueur.stopRiding()));
        attendre(5);
    }

    /**
     * Réapplique touche et visée à chaque tick, journalise l'état de l'engin tous les 5 ticks
     * et prend la photo au dernier tick du groupe (ainsi que tous les 6 ticks pendant le lancé).
     */
    private static void conduire(float cap, int touche, int ticks, String nom) {
        Minecraft jeu = Minecraft.getInstance();
        for (int k = 0; k < ticks; k++) {
            int n = k;
            ETAPES.add(() -> {
                // The keys are set every tick so the state holds for the whole group. touche picks
                // forward (+1), reverse (-1) or neither (0).
                KeyMapping.set(jeu.options.keyUp.getKey(), touche > 0);
                KeyMapping.set(jeu.options.keyDown.getKey(), touche < 0);
                viser(cap, 15f);
                // The state is logged every 5 ticks (n = 0, 5, 10, …), and only while the local
                // player rides an EvdemexEntity. "nez z" is z plus 1.6 along the heading.
                if (jeu.player.getVehicle() instanceof EvdemexEntity e && n % 5 == 0) {
                    double c = Math.toRadians(e.getYRot());
                    LOGGER.info(String.format(Locale.ROOT,
                            "Conduite [%s %d] x %.2f z %.2f nez z %.2f | cap %.1f | allure %.3f"
                                    + " | gaz %.2f | assiette %.1f | gite %.1f",
                            nom, n, e.getX(), e.getZ(), e.getZ() + Math.cos(c) * 1.6, e.getYRot(),
                            e.allureVue(), e.gaz(), e.assiette(1f), e.gite()));
                }
                // A photo is taken on the last tick of each group, under the plain name. During
                // "conduite_lance" there is also one every 6 ticks: with 22 ticks, at n = 5, 11
                // and 17 (with a suffix), then at n = 21.
                if (nom != null && (n == ticks - 1 || (nom.equals("conduite_lance") && n % 6 == 5))) {
                    photo(n == ticks - 1 ? nom : nom + "_" + n);
                }
            });
        }
    }

    /** Place la caméra puis l'oriente précisément sur un point de l'engin. */
    private static void vueSur(double[] engin, double[] point, int angle, double distance,
                               double hauteur, int fov, String nom) {
        Minecraft jeu = Minecraft.getInstance();
        ETAPES.add(() -> {
            double px = engin[0] + point[0];
            double py = (engin[1] - 0.3) + point[1];
            double pz = engin[2] + point[2];
            double a = Math.toRadians(angle);
            double ox = px + Math.sin(a) * distance;
            double oz = pz + Math.cos(a) * distance;
            double oeil = py + hauteur;
            double dx = px - ox;
            double dz = pz - oz;
            double dy = py - oeil;
            float lacet = (float) Math.toDegrees(Math.atan2(-dx, dz));
            float tangage = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
            jeu.options.fov().set(fov);
            surLeServeur(joueur -> joueur.teleportTo(joueur.serverLevel(), ox,
                    oeil - joueur.getEyeHeight(), oz, lacet, tangage));
            // As in vue, the head insertion makes the re-aim the next step to run.
            ETAPES.add(0, () -> viser(lacet, tangage));
        });
        attendre(POSE);
        ETAPES.add(() -> photo(nom));
    }

    /** Laisse passer quelques ticks entre deux étapes (et entre téléportation et prise). */
    private static void attendre(int ticks) {
        // Each empty step costs one tick.
        for (int k = 0; k < ticks; k++) {
            ETAPES.add(() -> {
            });
        }
    }

    /**
     * Place la caméra autour de l'engin, l'oriente vers lui puis prend la photo après quelques ticks.
     *
     * <p>La hauteur d'œil du joueur est retirée pour que ce soit l'œil, et non les pieds,
     * qui se trouve à la hauteur voulue.</p>
     */
    private static void vue(double[] engin, int angle, double distance, double hauteur,
                            int fov, String nom) {
        Minecraft jeu = Minecraft.getInstance();
        ETAPES.add(() -> {
            // Positions are computed when the step runs, so a shift of engin made by an earlier
            // step (as in plein) is followed.
            double a = Math.toRadians(angle);
            // Angles are measured from south: angle 0 puts the camera at +z and angle 90 at +x.
            // The yaw follows the game's convention, where 0 faces south and 90 faces west. So
            // angle 0 gives yaw 180 (north) and angle 90 gives yaw 90 (west), both toward the
            // engine.
            double ox = engin[0] + Math.sin(a) * distance;
            double oz = engin[2] + Math.cos(a) * distance;
            double oeil = engin[1] + hauteur;
            double dx = engin[0] - ox;
            double dz = engin[2] - oz;
            // The aim point is 0.4 above engin[1]. With hauteur 1.4 and distance 5.2, dy is -1.0
            // and atan2(-1.0, 5.2) is about -10.9°, which is negated to a pitch of about 10.9°
            // downward.
            double dy = (engin[1] + 0.4) - oeil;
            float lacet = (float) Math.toDegrees(Math.atan2(-dx, dz));
            float tangage = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
            jeu.options.fov().set(fov);
            surLeServeur(joueur -> joueur.teleportTo(joueur.serverLevel(), ox,
                    oeil - joueur.getEyeHeight(), oz, lacet, tangage));
            // Vise encore au tick suivant, avant les autres étapes.
            ETAPES.add(0, () -> viser(lacet, tangage));
        });
        attendre(POSE);
        ETAPES.add(() -> photo(nom));
    }

    /** Oriente le regard du joueur local. */
    private static void viser(float lacet, float tangage) {
        LocalPlayer joueur = Minecraft.getInstance().player;
        joueur.setYRot(lacet);
        joueur.setXRot(tangage);
        // The previous rotations are set too, so the frame interpolated between ticks shows no
        // turn.
        joueur.yRotO = lacet;
        joueur.xRotO = tangage;
        joueur.setYHeadRot(lacet);
    }

    /**
     * Pose ou retire un bassin d'eau autour de l'engin, à fond et bords de pierre lisse.
     */
    private static void bassin(ServerLevel monde, double[] engin, boolean poser) {
        int cx = (int) Math.floor(engin[0]);
        int cz = (int) Math.floor(engin[2]);
        BlockState air = Blocks.AIR.defaultBlockState();
        // The loops cover a 17 x 17 square around the engine column. Cells beyond RAYON (|dx| or
        // |dz| equal to 8) form a stone rim of 64 columns, and the inner 15 x 15 holds water two
        // blocks deep over a stone floor.
        for (int dx = -8; dx <= 8; dx++) {
            for (int dz = -8; dz <= 8; dz++) {
                boolean bord = Math.abs(dx) > RAYON || Math.abs(dz) > RAYON;
                for (int dy = 0; dy <= 2; dy++) {
                    BlockState bloc;
                    // Removal sets the whole 17 x 17 x 3 volume to air, whatever it held before
                    // the basin was placed.
                    if (!poser) {
                        bloc = air;
                    } else if (dy == 0 || bord) {
                        bloc = Blocks.SMOOTH_STONE.defaultBlockState();
                    } else {
                        bloc = Blocks.WATER.defaultBlockState();
                    }
                    monde.setBlockAndUpdate(new BlockPos(cx + dx, FOND_Y + dy, cz + dz), bloc);
                }
            }
        }
    }

    /**
     * Pose ou retire trois piliers de laine (rouge, bleu, jaune) au nord de l'engin, servant de repères.
     */
    private static void piliers(ServerLevel monde, double[] engin, boolean poser) {
        int cx = (int) Math.floor(engin[0]);
        int cz = (int) Math.floor(engin[2]);
        // These are x and z offsets, and negative z is north. Each pillar spans FOND_Y + 1 to
        // FOND_Y + 6, so its lower two blocks replace basin water.
        int[][] places = {{2, -5}, {-2, -6}, {0, -7}};
        Block[] laines = {Blocks.RED_WOOL, Blocks.BLUE_WOOL, Blocks.YELLOW_WOOL};
        for (int i = 0; i < places.length; i++) {
            for (int dy = 1; dy <= 6; dy++) {
                BlockState bloc = poser ? laines[i].defaultBlockState() : Blocks.AIR.defaultBlockState();
                monde.setBlockAndUpdate(new BlockPos(cx + places[i][0], FOND_Y + dy, cz + places[i][1]), bloc);
            }
        }
    }

    /** Exécute une action côté serveur intégré, sur le thread qui le fait tourner. */
    private static void surLeServeur(Consumer<ServerPlayer> action) {
        Minecraft jeu = Minecraft.getInstance();
        IntegratedServer serveur = jeu.getSingleplayerServer();
        UUID id = jeu.player.getUUID();
        // The player is looked up by the local player's UUID on the server thread. The action runs
        // there later, not within this call.
        serveur.execute(() -> action.accept(serveur.getPlayerList().getPlayer(id)));
    }

    /** Capture l'écran dans le dossier {@code screenshots} du dossier du jeu. */
    private static void photo(String nom) {
        Minecraft jeu = Minecraft.getInstance();
        // The file is saved under the screenshots folder of gameDirectory, and the result message
        // is ignored.
        Screenshot.grab(jeu.gameDirectory, nom + ".png", jeu.getMainRenderTarget(), message -> {
        });
    }
}
