/*
 * Draws a blinking blue glow as two camera-facing squares, a wide faint halo and a small core,
 * raised to the given height. dessiner reads the blink from the age in ticks, pushes the pose,
 * adds the camera rotation, emits both squares through lueur and coin, then pops so the caller's
 * pose is left as it was.
 */
package com.evdemex.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Quaternionf;

/**
 * Gyrophare bleu : une lueur translucide en plein éclat, tournée vers la
 * caméra, qui clignote.
 */
final class Gyrophare {

    private Gyrophare() {
    }

    private static final ResourceLocation LUEUR =
            ResourceLocation.fromNamespaceAndPath("moretransport_evdemex", "textures/entity/gyrophare.png");

    /** En ticks : un flash tous les vingt ticks. */
    private static final float PERIODE = 20;
    private static final float HALO = 1.05f;
    private static final float COEUR = 0.34f;
    private static final float FOND = 0.28f;

    static void dessiner(PoseStack pose, MultiBufferSource tampons, Quaternionf versLaCamera,
                         float hauteur, float age) {
        // Maps age onto one cycle as an angle, e.g. age 25 gives 5/20 of a turn, or pi/2.
        double tour = (age % PERIODE) / PERIODE * 2 * Math.PI;
        // The cosine is clipped at zero and raised to the sixth power to make a short peak: 1 at
        // angle 0, about 0.42 at pi/6, and 0 from pi/2 on.
        float eclat = (float) Math.pow(Math.max(0, Math.cos(tour)), 6);

        VertexConsumer sommets = tampons.getBuffer(RenderType.entityTranslucentEmissive(LUEUR));

        pose.pushPose();
        pose.translate(0, hauteur, 0);
        pose.mulPose(versLaCamera);

        // Un éclat bref par cycle, sur un fond qui ne s'éteint jamais tout à fait.
        lueur(pose, sommets, HALO, 45, 115, 255, FOND + (1 - FOND) * eclat, 0.55f);
        lueur(pose, sommets, COEUR, 205, 230, 255, FOND + (1 - FOND) * eclat, 1f);

        pose.popPose();
    }

    private static void lueur(PoseStack pose, VertexConsumer sommets, float rayon,
                              int r, int v, int b, float intensite, float opacite) {
        // For the halo at rest, 0.28 times 0.55 is 0.154, which gives alpha 39.
        int a = (int) (Math.min(1f, intensite * opacite) * 255);
        if (a <= 0) {
            return;
        }
        PoseStack.Pose ou = pose.last();

        // The corners run around the origin, with texture v going from 1 on the lower edge to 0 on
        // the upper one.
        coin(ou, sommets, -rayon, -rayon, 0, 1, r, v, b, a);
        coin(ou, sommets, rayon, -rayon, 1, 1, r, v, b, a);
        coin(ou, sommets, rayon, rayon, 1, 0, r, v, b, a);
        coin(ou, sommets, -rayon, rayon, 0, 0, r, v, b, a);
    }

    private static void coin(PoseStack.Pose ou, VertexConsumer sommets, float x, float y,
                             float u, float w, int r, int v, int b, int a) {
        // Full-bright light and no overlay keep the glow from being dimmed by world lighting.
        sommets.addVertex(ou, x, y, 0)
                .setColor(r, v, b, a)
                .setUv(u, w)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(LightTexture.FULL_BRIGHT)
                .setNormal(ou, 0, 0, 1);
    }
}
