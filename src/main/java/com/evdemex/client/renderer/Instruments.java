package com.evdemex.client.renderer;

import com.evdemex.Jetskis;
import com.evdemex.client.Reperes;
import com.evdemex.client.Retroviseurs;
import com.evdemex.entity.EvdemexEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Les instruments posés sur la coque : l'écran du tableau de bord, la clé de
 * contact et les glaces des rétroviseurs.
 *
 * <p>Ce qui s'affiche vient de l'état de l'engin : vitesse, régime, carburant
 * et présence de la clé.</p>
 */
final class Instruments {

    private Instruments() {
    }

    private static final ResourceLocation GLACE =
            ResourceLocation.fromNamespaceAndPath("moretransport_evdemex", "textures/entity/glace.png");

    /** Largeur utile de l'écran dessiné. La hauteur suit les proportions du bloc. */
    private static final float LARGEUR = 100f;

    /** Douze pavés du compte-tours. */
    private static final int PAVES = 12;

    // ---------------------------------------------------------------------------
    // L'ÉCRAN :  des vraies lettres tournées sur le bloc écran
    // ---------------------------------------------------------------------------

    static void ecran(PoseStack pose, MultiBufferSource tampons,
                      EvdemexEntity engin, Reperes reperes, Font police) {

        /*
         * Le repère se fonde sur la façade réelle : on le déroule sur les
         * deux arêtes du bloc et on y dessine, à plat.
         */
        Vec3[] c = reperes.ecran();
        Vec3 droite = c[1].subtract(c[0]);
        Vec3 bas = c[3].subtract(c[0]);
        float largeur = (float) droite.length();
        // Drawing units are LARGEUR wide, so the height keeps the face's proportions. For example,
        // a face 0.5 wide and 0.25 tall gives a height of 50.
        float hauteur = (float) (LARGEUR * bas.length() / largeur);

        pose.pushPose();
        pose.translate(c[0].x, c[0].y, c[0].z);
        // The down edge is negated so the basis points up. The negative Y scale below then makes
        // drawing Y grow downward from c[0], the way text is laid out.
        tourner(pose, droite.normalize(), bas.normalize().scale(-1));
        // One drawing unit is largeur/100 of the real face, so 100 units always span the full
        // width.
        float s = largeur / LARGEUR;
        pose.scale(s, -s, s);

        Matrix4f m = pose.last().pose();
        boolean allume = engin.contact();

        // Contact coupé : seul « OFF » s'affiche, et seulement si la clé est en place.
        if (!allume) {
            if (engin.aSaCle()) {
                texte(police, m, tampons, "OFF", 44, hauteur / 2 - 4, 0xFF2A3440, 1f);
            }
            // Pops before the early return so the pose stack stays balanced.
            pose.popPose();
            return;
        }

        // Fond sombre sur toute la façade.
        pave(tampons, m, 0, 0, LARGEUR, hauteur, 0, 0xF0061224);

        // Vitesse horizontale, convertie de blocs par tick en km/h.
        double parTick = engin.getDeltaMovement().horizontalDistance();
        // Blocks per tick times 20 ticks gives blocks per second, and times 3.6 gives km/h if a
        // block is a metre. For example, 0.5 per tick shows 36.
        int kmh = (int) Math.round(parTick * 20 * 3.6);
        texte(police, m, tampons, String.valueOf(kmh), 7, 7, 0xFFE8F4FF, 3.2f);
        texte(police, m, tampons,
                Component.translatable("gui.moretransport_evdemex.ecran.kmh").getString(),
                66, 26, 0xFF7FA6C8, 1f);

        // Voyant de la clé : vert si elle est en place, rouge sinon.
        texte(police, m, tampons,
                Component.translatable("gui.moretransport_evdemex.ecran.cle").getString(),
                66, 8, engin.aSaCle() ? 0xFF6CE07A : 0xFFE05050, 1f);

        // Compte-tours digital : douze pavés, vert, orange puis rouge en fin de course.
        float y = hauteur * 0.58f;
        // Twelve blocks with eleven gaps of 1.5 share the span from 7 to 92. That gives (85 −
        // 16.5) / 12 ≈ 5.71 units per block.
        float l = (92f - 7f - 1.5f * (PAVES - 1)) / PAVES;
        // Rounded, so a value of 0.5 lights 6 blocks. Any value of 1 or more lights all twelve.
        int allumes = Math.round(engin.regime() * PAVES);
        for (int i = 0; i < PAVES; i++) {
            // Blocks 0 to 6 are green, 7 to 9 orange and 10 to 11 red.
            int couleur = i < 7 ? 0xFF4CD964 : i < 10 ? 0xFFFFCC00 : 0xFFFF3B30;
            if (i >= allumes) {
                couleur = 0xFF2A3D52;
            }
            float x = 7 + i * (l + 1.5f);
            pave(tampons, m, x, y, x + l, y + 7, 2, couleur);
        }

        // Jauge d'essence, rouge sous le quart.
        float ye = hauteur * 0.80f;
        texte(police, m, tampons,
                Component.translatable("gui.moretransport_evdemex.ecran.essence").getString(),
                7, ye - 1, 0xFF7FA6C8, 1f);
        float x0 = 24;
        float x1 = 93;
        // Capped at 1 so a tank above RESERVOIR never draws past the end of the bar.
        float part = Math.min(1f, engin.carburant() / (float) EvdemexEntity.RESERVOIR);
        // The layers sit at depths 0 (background), 2 (track), 3 (fill) and 4 (text), so each one
        // covers the one before it.
        pave(tampons, m, x0, ye, x1, ye + 6, 2, 0xFF2A3D52);
        pave(tampons, m, x0, ye, x0 + (x1 - x0) * part, ye + 6, 3,
                part < 0.25f ? 0xFFFF3B30 : 0xFFFF9F0A);

        pose.popPose();
    }

    /* Oriente la pose sur la base (droite, haut) de la façade, orthonormalisée. */
    private static void tourner(PoseStack pose, Vec3 droite, Vec3 haut) {
        Vector3f x = droite.toVector3f();
        Vector3f y = haut.toVector3f();
        // z comes from x × y, then y is rebuilt as z × x. The basis is then square even if the two
        // edges are not. x must already be unit length.
        Vector3f z = new Vector3f(x).cross(y).normalize();
        y = new Vector3f(z).cross(x).normalize();
        pose.mulPose(new Quaternionf().setFromNormalized(new Matrix3f(x, y, z)));
    }

    private static void texte(Font police, Matrix4f m, MultiBufferSource tampons,
                              String texte, float x, float y, int couleur, float taille) {
        Matrix4f n = new Matrix4f(m)
                .translate(x, y, 4)
                .scale(taille, taille, 1);
        // The polygon offset keeps the text from flickering against the background quads. Full
        // brightness keeps it readable in the dark.
        police.drawInBatch(texte, 0, 0, couleur, false, n, tampons,
                Font.DisplayMode.POLYGON_OFFSET, 0, LightTexture.FULL_BRIGHT);
    }

    private static void pave(MultiBufferSource tampons, Matrix4f m,
                             float x0, float y0, float x1, float y1, float z, int couleur) {
        int l = LightTexture.FULL_BRIGHT;
        VertexConsumer vc = tampons.getBuffer(RenderType.textBackground());
        vc.addVertex(m, x0, y0, z).setColor(couleur).setLight(l);
        vc.addVertex(m, x0, y1, z).setColor(couleur).setLight(l);
        vc.addVertex(m, x1, y1, z).setColor(couleur).setLight(l);
        vc.addVertex(m, x1, y0, z).setColor(couleur).setLight(l);
        // Deuxième face, en ordre inverse, pour être vue des deux côtés.
        vc.addVertex(m, x1, y0, z).setColor(couleur).setLight(l);
        vc.addVertex(m, x1, y1, z).setColor(couleur).setLight(l);
        vc.addVertex(m, x0, y1, z).setColor(couleur).setLight(l);
        vc.addVertex(m, x0, y0, z).setColor(couleur).setLight(l);
    }

    // ---------------------------------------------------------------------------
    // LA CLÉ :  l'objet posé au contact
    // ---------------------------------------------------------------------------

    /**
     * Rend l'objet clé lui-même, planté au contact, quand l'engin l'a.
     */
    static void cle(PoseStack pose, MultiBufferSource tampons,
                    EvdemexEntity engin, Reperes reperes, int lumiere) {
        if (!engin.aSaCle()) {
            return;
        }

        Vec3 p = reperes.cle();
        Vector3f sens = reperes.sensCle().toVector3f().normalize();

        pose.pushPose();
        pose.translate(p.x, p.y, p.z);
        // Le haut de l'item vers le sens de la clé sur le modèle, puis un quart de tour
        // autour de cet axe.
        pose.mulPose(new Quaternionf().rotationTo(new Vector3f(0, 1, 0), sens));
        // This is applied after aligning to sens, so the offset and scale below act along the
        // key's own axis.
        pose.mulPose(Axis.YP.rotationDegrees(90));
        pose.translate(0, 0.055f, 0);
        pose.scale(0.14f, 0.14f, 0.14f);
        Minecraft.getInstance().getItemRenderer().renderStatic(
                new ItemStack(Jetskis.CLE.get()), ItemDisplayContext.FIXED,
                lumiere, OverlayTexture.NO_OVERLAY, pose, tampons, engin.level(), engin.getId());
        pose.popPose();
    }

    // ---------------------------------------------------------------------------
    // LES GLACES :  les rétroviseurs
    // ---------------------------------------------------------------------------

    /**
     * Une feuille à deux faces par rétroviseur : le reflet quand
     * {@link Retroviseurs} en fournit un, la glace simple sinon.
     */
    static void glaces(PoseStack pose, MultiBufferSource tampons,
                       EvdemexEntity engin, Reperes reperes, int lumiere) {
        boolean reflet = Retroviseurs.reflete(engin);
        // The texture is chosen once, so every mirror uses the same buffer and the same mode.
        VertexConsumer vc = tampons.getBuffer(RenderType.entitySolid(
                reflet ? Retroviseurs.REFLET : GLACE));
        PoseStack.Pose p = pose.last();

        for (Vec3[] c : reperes.miroirs()) {
            float u0, u1, vHaut, vBas;
            if (reflet) {
                // Reflet : la moitié de la texture qui correspond au côté du rétroviseur.
                boolean gauche = c[0].x > 0;
                u0 = gauche ? 1 : 0.5f;
                u1 = gauche ? 0.5f : 0;
                vHaut = 0.74f;
                vBas = 0.32f;
            } else {
                // Glace simple : la texture entière.
                u0 = 0;
                u1 = 1;
                vHaut = 0;
                vBas = 1;
            }

            // Le reflet brille en plein éclat ; la glace simple prend la lumière ambiante.
            int l = reflet ? LightTexture.FULL_BRIGHT : lumiere;
            int teinte = 0xFFFFFFFF;
            // The back face reuses this normal. The reflection uses a fixed upward normal because
            // it is drawn at full brightness anyway.
            Vec3 n = reflet
                    ? new Vec3(0, 1, 0)
                    : c[1].subtract(c[0]).cross(c[3].subtract(c[0])).normalize();

            float[][] coins = {{u0, vHaut}, {u1, vHaut}, {u1, vBas}, {u0, vBas}};
            // The reversed order makes the second face visible from behind.
            int[][] ordres = {{0, 1, 2, 3}, {3, 2, 1, 0}};
            for (int[] ordre : ordres) {
                for (int k : ordre) {
                    vc.addVertex(p, (float) c[k].x, (float) c[k].y, (float) c[k].z)
                            .setColor(teinte)
                            .setUv(coins[k][0], coins[k][1])
                            .setOverlay(OverlayTexture.NO_OVERLAY)
                            .setLight(l)
                            .setNormal(p, (float) n.x, (float) n.y, (float) n.z);
                }
            }
        }
    }
}
