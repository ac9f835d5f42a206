package com.evdemex.client;

import com.evdemex.entity.EvdemexEntity;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import net.minecraft.client.CameraType;
import net.minecraft.client.GraphicsStatus;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Marker;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.client.event.RenderLivingEvent;
import org.lwjgl.opengl.GL11;

/**
 * Le rétroviseur numérique : une passe de rendu de plus vers une texture, depuis un
 * œil placé au centre des glaces que le pack repère, <i>regardant vers l'arrière</i>
 * du evdemex. Le modèle du evdemex peint ensuite cette texture sur les glaces.
 */
@EventBusSubscriber(modid = "moretransport_evdemex", value = Dist.CLIENT)
public final class Retroviseurs {

    /** L'image du rétroviseur, que le modèle du evdemex peint. */
    public static final ResourceLocation REFLET = ResourceLocation.fromNamespaceAndPath("moretransport_evdemex", "dynamique/reflet");

    /** Hauteur de l'image du reflet, en pixels ; la largeur suit le format de la fenêtre. */
    private static final int HAUTEUR = 216;
    /** Léger rehaussement de l'œil au-dessus du centre des glaces, en blocs. */
    private static final double SURELEVATION = 0.10;

    private static TextureTarget cible;
    private static Field champCible;
    /** L'œil du rétroviseur : une simple entité servant de caméra. */
    private static Marker oeil;

    /** En pleine passe du rétroviseur. */
    private static boolean enPasse;
    private static boolean pret;
    /** La préparation ou une passe a échoué : on cesse d'en tenter. */
    private static boolean enPanne;
    /** Numéro d'image, pour n'exécuter la passe qu'une fois sur deux. */
    private static int image;
    private static int passes;

    /** L'API d'Iris, tirée une fois ; {@code () -> false} si l'on joue sans elle. */
    private static BooleanSupplier irisApi;

    private Retroviseurs() {
    }

    /** Vrai pendant la passe du reflet. */
    public static boolean enPasse() {
        return enPasse;
    }

    /** Le reflet est prêt et l'engin est celui que le joueur conduit. */
    public static boolean reflete(EvdemexEntity engin) {
        Minecraft jeu = Minecraft.getInstance();
        return pret && !enPasse && jeu.player != null && jeu.player.getVehicle() == engin;
    }

    @SubscribeEvent
    static void avantLImage(RenderFrameEvent.Pre evenement) {
        Minecraft jeu = Minecraft.getInstance();
        if (enPanne || jeu.level == null || jeu.player == null
                || !(jeu.player.getVehicle() instanceof EvdemexEntity engin)) {
            pret = false;
            return;
        }
        Reperes reperes = Reperes.de(engin.profil());
        if (reperes == null || reperes.miroirs().length == 0
                || jeu.options.graphicsMode().get() == GraphicsStatus.FABULOUS
                // Pas de reflet sous un pack de shaders (Iris).
                || shaderActif()) {
            pret = false;
            return;
        }
        // The counter only advances once a reflection is ready; from then on odd frames are
        // skipped. Until then every frame tries the pass.
        if (pret && (++image & 1) == 1) {
            return;     // une image sur deux : le reflet précédent reste affiché
        }
        // preparer only returns false after setting enPanne, so later frames stop at the first
        // test.
        if (!preparer(jeu)) {
            return;
        }

        float partiel = evenement.getPartialTick().getGameTimeDeltaPartialTick(true);
        // The eye height is passed in so that placerLOeil can subtract it, since the camera adds
        // it back.
        placerLOeil(engin, reperes, partiel, oeil.getEyeHeight());

        // Ce qu'il faudra remettre en place après la passe.
        Entity camera = jeu.getCameraEntity();
        CameraType vue = jeu.options.getCameraType();
        RenderTarget ecran = jeu.getMainRenderTarget();

        try {
            enPasse = true;
            // The client's main render target is swapped by reflection, so renderLevel draws into
            // cible, whose texture is REFLET.
            champCible.set(jeu, cible);     // le moteur peint dans la texture
            cible.clear(Minecraft.ON_OSX);
            cible.bindWrite(true);
            // First person puts the view at the marker's eye rather than behind it.
            jeu.options.setCameraType(CameraType.FIRST_PERSON);
            jeu.setCameraEntity(oeil);
            jeu.gameRenderer.setRenderHand(false);                   // pas de main dans le reflet
            jeu.gameRenderer.renderLevel(evenement.getPartialTick());
            if (!pret) {
                LogUtils.getLogger().info("Retroviseurs : reflet en place, {} x {}", cible.width, cible.height);
            }
            pret = true;

            // Capture pour validation visuelle : -Devdemex.capture=1, à la soixantième passe.
            if (System.getProperty("evdemex.capture") != null && ++passes == 60) {
                try (NativeImage image = Screenshot.takeScreenshot(cible)) {
                    image.writeToFile(jeu.gameDirectory.toPath().resolve("screenshots/reflet.png"));
                } catch (IOException io) {
                    LogUtils.getLogger().warn("Retroviseurs : reflet non enregistre", io);
                }
            }
        } catch (Throwable panne) {
            // Le rétroviseur cesse pour de bon ; l'image du jeu continue.
            enPanne = true;
            // With enPanne set, every later frame returns at the first test.
            pret = false;
            LogUtils.getLogger().error("Retroviseurs : la passe du reflet a echoue, les glaces resteront grises", panne);
        } finally {
            try {
                champCible.set(jeu, ecran);
            } catch (IllegalAccessException e) {
                // Rethrown unchecked because a finally block cannot declare the checked exception.
                throw new IllegalStateException(e);
            }
            // Falls back to the player when there was no camera entity, so the marker never stays
            // the camera.
            jeu.setCameraEntity(camera == null ? jeu.player : camera);
            jeu.options.setCameraType(vue);
            jeu.gameRenderer.setRenderHand(true);
            enPasse = false;
            // cible was left bound for writing by the pass; this rebinds the screen target.
            ecran.bindWrite(true);
        }
    }

    /** Vrai si Iris est présent et qu'un pack de shaders est en usage ; son API est
     *  cherchée une seule fois par réflexion. */
    private static boolean shaderActif() {
        // Both branches assign irisApi, so the reflective lookup runs at most once. LinkageError
        // covers a class that is found but fails to link.
        if (irisApi == null) {
            try {
                Class<?> api = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
                Object instance = api.getMethod("getInstance").invoke(null);
                Method enUsage = api.getMethod("isShaderPackInUse");
                irisApi = () -> {
                    try {
                        return (Boolean) enUsage.invoke(instance);
                    } catch (ReflectiveOperationException absent) {
                        // A failure on a later call counts as no shader pack in use.
                        return false;
                    }
                };
            } catch (ReflectiveOperationException | LinkageError absent) {
                irisApi = () -> false;      // pas d'Iris
            }
        }
        return irisApi.getAsBoolean();
    }

    /** Le pilote n'est pas rendu pendant la passe du reflet. */
    @SubscribeEvent
    static void cacherLePilote(RenderLivingEvent.Pre<?, ?> evenement) {
        // Only the local player is hidden; other entities still appear in the reflection.
        if (enPasse && evenement.getEntity() == Minecraft.getInstance().player) {
            evenement.setCanceled(true);
        }
    }

    private static boolean preparer(Minecraft jeu) {
        // The width keeps the window's aspect ratio: a 1920 x 1080 window gives round(216 × 1.778)
        // = 384. Width never drops below 64, and a zero window height counts as 1.
        int largeur = Math.max(64, Math.round(HAUTEUR * (float) jeu.getWindow().getWidth()
                / Math.max(1, jeu.getWindow().getHeight())));
        if (cible == null) {
            cible = new TextureTarget(largeur, HAUTEUR, true, Minecraft.ON_OSX);
            cible.setClearColor(0.55F, 0.68F, 0.85F, 1.0F);
            cible.setFilterMode(GL11.GL_LINEAR);
            // Registered only once. Image reads cible's texture id on every call, so the id that
            // changes on resize needs no new registration.
            jeu.getTextureManager().register(REFLET, new Image());
        } else if (cible.width != largeur) {
            cible.resize(largeur, HAUTEUR, Minecraft.ON_OSX);
            // resize recreates the buffers with the default filter, so linear filtering is set
            // again.
            cible.setFilterMode(GL11.GL_LINEAR);
        }
        // A new marker whenever the level changes, so the eye never belongs to a level the player
        // has left.
        if (oeil == null || oeil.level() != jeu.level) {
            oeil = new Marker(EntityType.MARKER, jeu.level);
        }
        if (champCible == null) {
            try {
                // The field is looked up by this exact name. If the lookup fails, the mirror is
                // switched off for good.
                champCible = Minecraft.class.getDeclaredField("mainRenderTarget");
                champCible.setAccessible(true);
            } catch (ReflectiveOperationException | RuntimeException e) {
                enPanne = true;
                LogUtils.getLogger().error("Retroviseurs : cible de l'ecran introuvable, les glaces resteront grises", e);
                return false;
            }
        }
        return true;
    }

    /** Pose l'œil au centre des glaces, tourné vers l'arrière du evdemex et
     *  légèrement vers le bas. */
    private static void placerLOeil(EvdemexEntity engin, Reperes reperes, float partiel, float yeux) {
        // The heading is interpolated between the last two ticks, so the eye turns smoothly with
        // the craft between ticks.
        float cap = Mth.rotLerp(partiel, engin.yRotO, engin.getYRot());

        // Le centre des glaces est dans les repères du modèle ; on retranche la hauteur
        // des yeux puisque la caméra s'y ajoute.
        Vec3 local = reperes.centreDesGlaces().add(0.0, SURELEVATION - yeux, 0.0);
        Vec3 monde = new Vec3(
                        Mth.lerp(partiel, engin.xo, engin.getX()),
                        Mth.lerp(partiel, engin.yo, engin.getY()),
                        Mth.lerp(partiel, engin.zo, engin.getZ()))
                .add(local.yRot((float) Math.toRadians(-cap)));

        oeil.setPos(monde);
        // The old positions are set equal to the new one, so render interpolation does not slide
        // the eye from a stale spot.
        oeil.xo = oeil.xOld = monde.x;
        oeil.yo = oeil.yOld = monde.y;
        oeil.zo = oeil.zOld = monde.z;

        // Le cap du evdemex retourné, et un léger angle vers le bas.
        oeil.setYRot(cap + 180.0F);
        oeil.yRotO = cap + 180.0F;
        oeil.setXRot(6.0F);
        oeil.xRotO = 6.0F;
    }

    /** La texture du reflet, vue comme une ressource : son identifiant est celui de la cible. */
    private static final class Image extends AbstractTexture {

        @Override
        public int getId() {
            // Before the target exists, the base class id is used.
            return cible == null ? super.getId() : cible.getColorTextureId();
        }

        @Override
        public void load(ResourceManager ressources) {
        }

        @Override
        public void releaseId() {       // la cible se libère à part
        }
    }
}
