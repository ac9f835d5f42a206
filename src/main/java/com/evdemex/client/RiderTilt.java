package com.evdemex.client;

import com.evdemex.entity.EvdemexEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;

/**
 * On couche le joueur monté sur un evdemex avec la gîte de la coque.
 *
 * <p>On ne touche à la pose que quand un angle est vraiment présent.
 */
@EventBusSubscriber(modid = "moretransport_evdemex", value = Dist.CLIENT)
public final class RiderTilt {

    /** Le pilote ne suit que les trois quarts de la gîte de la coque. */
    private static final float PART_DU_PILOTE = 0.75f;

    private RiderTilt() {
    }

    private static float angleDe(Player joueur, float partialTick) {
        if (!(joueur.getVehicle() instanceof EvdemexEntity engin)) {
            return 0;
        }
        return engin.gite(partialTick) * PART_DU_PILOTE;
    }

    /** Vrai si l'on a empilé une transformation et qu'il faudra la dépiler. */
    private static boolean empile;

    @SubscribeEvent
    static void avant(RenderPlayerEvent.Pre event) {
        float angle = angleDe(event.getEntity(), event.getPartialTick());
        if (angle == 0) {
            empile = false;
            return;
        }

        PoseStack pose = event.getPoseStack();
        pose.pushPose();
        empile = true;

        // On se place dans le repère du evdemex pour incliner parallèlement à la coque,
        // puis on rétablit le lacet.
        float lacet = event.getEntity().getVehicle().getYRot();
        pose.mulPose(Axis.YP.rotationDegrees(-lacet));
        pose.mulPose(Axis.ZP.rotationDegrees(angle));
        pose.mulPose(Axis.YP.rotationDegrees(lacet));
    }

    @SubscribeEvent
    static void apres(RenderPlayerEvent.Post event) {
        if (!empile) {
            return;
        }
        empile = false;
        event.getPoseStack().popPose();
    }
}
