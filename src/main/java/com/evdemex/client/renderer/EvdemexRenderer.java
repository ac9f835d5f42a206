package com.evdemex.client.renderer;

import com.evdemex.client.JetskisClient;
import com.evdemex.client.Reperes;
import com.evdemex.client.Retroviseurs;
import com.evdemex.entity.EvdemexEntity;
import com.evdemex.entity.Profil;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.neoforged.neoforge.client.model.data.ModelData;

public class EvdemexRenderer extends EntityRenderer<EvdemexEntity> {

    /** Au-delà, on prend les modèles allégés et on ne dessine pas les instruments. */
    private static final double DISTANCE_NETTE = 20;

    /** Distance de la poupe autour de laquelle la coque se cabre. */
    private static final float POUPE = 1.45f;

    private final BlockRenderDispatcher blocs;

    /** Teinte d'un segment éteint. */
    private static final float ETEINTE = 0.22f;

    public EvdemexRenderer(EntityRendererProvider.Context context) {
        super(context);
        blocs = context.getBlockRenderDispatcher();
    }

    @Override
    public ResourceLocation getTextureLocation(EvdemexEntity engin) {
        return ResourceLocation.fromNamespaceAndPath("moretransport_evdemex",
                "textures/block/" + engin.profil().texture() + ".png");
    }

    @Override
    public void render(EvdemexEntity engin, float yaw, float partialTick,
                       PoseStack pose, MultiBufferSource tampons, int lumiere) {
        Profil profil = engin.profil();

        // Pendant la passe des rétroviseurs, on ne dessine pas l'engin du joueur lui-même.
        if (Retroviseurs.enPasse() && engin == Minecraft.getInstance().player.getVehicle()) {
            return;
        }

        boolean loin = entityRenderDispatcher.distanceToSqr(engin) > DISTANCE_NETTE * DISTANCE_NETTE;

        pose.pushPose();

        // Le modèle suit le cap de l'entité, interpolé entre deux ticks.
        float cap = Mth.rotLerp(partialTick, engin.yRotO, engin.getYRot());
        pose.mulPose(Axis.YP.rotationDegrees(-cap));

        // Décalage d'orientation propre au modèle du profil.
        if (profil.orientation() != 0) {
            pose.mulPose(Axis.YP.rotationDegrees(profil.orientation()));
        }

        // Le cabrage pivote autour de la poupe.
        float assiette = engin.assiette(partialTick);
        if (assiette != 0) {
            pose.translate(0, 0, -POUPE);
            pose.mulPose(Axis.XP.rotationDegrees(-assiette));
            pose.translate(0, 0, POUPE);
        }

        // Gîte dans les virages, autour de l'axe longitudinal.
        float gite = engin.gite(partialTick);
        if (gite != 0) {
            pose.mulPose(Axis.ZP.rotationDegrees(gite));
        }

        float echelle = profil.echelle();
        pose.scale(echelle, echelle, echelle);

        coque(pose, tampons, lumiere, JetskisClient.piece(profil.nom(), loin));

        // Feux séparés, en plein éclat moteur en marche ; seulement pour les
        // modèles qui n'ont pas de segments.
        ModelResourceLocation feux = JetskisClient.feux(profil.nom(), loin);
        if (feux != null && JetskisClient.segments(profil.nom(), loin).isEmpty()) {
            coque(pose, tampons, engin.enMarche() ? LightTexture.FULL_BRIGHT : lumiere, feux);
        }

        // Repères du modèle : écran, clé, glaces et segments ; certains profils n'en ont pas.
        Reperes reperes = Reperes.de(profil);

        // Segments lumineux : chacun a son propre éclat selon le temps depuis l'allumage.
        List<ModelResourceLocation> segments = JetskisClient.segments(profil.nom(), loin);
        if (!segments.isEmpty()) {
            float t = engin.depuisAllumage(partialTick);
            for (int i = 0; i < segments.size(); i++) {
                boolean en = engin.enMarche() && reperes != null;
                float eclat = en ? reperes.eclat(i, t) : 0;
                // La teinte suit l'éclat, sans jamais descendre au noir.
                float teinte = ETEINTE + (1 - ETEINTE) * eclat;
                segment(pose, tampons, eclaire(lumiere, eclat), segments.get(i), teinte);
            }
        }

        if (reperes != null && !loin) {
            Instruments.glaces(pose, tampons, engin, reperes, lumiere);
            Instruments.ecran(pose, tampons, engin, reperes, getFont());
            Instruments.cle(pose, tampons, engin, reperes, lumiere);
        }

        pose.popPose();

        // Le gyrophare se projette face caméra, hors du repère de l'engin.
        if (profil.gyrophare() && engin.gyrophare()) {
            Gyrophare.dessiner(pose, tampons, entityRenderDispatcher.cameraOrientation(),
                    engin.getBbHeight() * 0.85f, engin.tickCount + partialTick);
        }

        super.render(engin, yaw, partialTick, pose, tampons, lumiere);
    }

    /** Relève la lumière de bloc et de ciel au niveau de l'éclat. */
    private static int eclaire(int lumiere, float eclat) {
        if (eclat <= 0) {
            return lumiere;
        }
        int cran = Math.round(Mth.clamp(eclat, 0, 1) * 15);
        int bloc = Math.max(LightTexture.block(lumiere), cran);
        int ciel = Math.max(LightTexture.sky(lumiere), cran);
        return LightTexture.pack(bloc, ciel);
    }

    private static void segment(PoseStack pose, MultiBufferSource tampons, int lumiere,
                                ModelResourceLocation quel, float teinte) {
        BakedModel modele = Minecraft.getInstance().getModelManager().getModel(quel);
        VertexConsumer vc = tampons.getBuffer(RenderType.cutout());
        for (BakedQuad quad : modele.getQuads(null, null, RandomSource.create(0),
                ModelData.EMPTY, RenderType.cutout())) {
            vc.putBulkData(pose.last(), quad, teinte, teinte, teinte, 1f,
                    lumiere, OverlayTexture.NO_OVERLAY);
        }
    }

    private void coque(PoseStack pose, MultiBufferSource tampons, int lumiere, ModelResourceLocation quel) {
        BakedModel modele = Minecraft.getInstance().getModelManager().getModel(quel);
        blocs.getModelRenderer().renderModel(pose.last(),
                tampons.getBuffer(RenderType.cutout()),
                null, modele, 1f, 1f, 1f,
                lumiere, OverlayTexture.NO_OVERLAY, ModelData.EMPTY, RenderType.cutout());
    }
}
