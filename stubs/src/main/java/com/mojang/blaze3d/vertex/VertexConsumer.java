// Stand-in for the game's VertexConsumer, written for moretransport_evdemex.
package com.mojang.blaze3d.vertex;

import net.minecraft.client.renderer.block.model.BakedQuad;
import org.joml.*;

/** UV, overlay and normal are not kept. */
public interface VertexConsumer {
    VertexConsumer addVertex(float x, float y, float z);

    VertexConsumer setColor(int r, int g, int b, int a);

    VertexConsumer setLight(int light);

    default VertexConsumer setUv(float u, float v) { return this; }

    default VertexConsumer setOverlay(int overlay) { return this; }

    default VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) { return this; }

    default VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) { return addVertex(pose.pose(), x, y, z); }

    default VertexConsumer addVertex(Matrix4f m, float x, float y, float z) {
        Vector3f p = m.transformPosition(x, y, z, new Vector3f());
        return addVertex(p.x, p.y, p.z);
    }

    default VertexConsumer setColor(int argb) { return setColor(argb >> 16 & 255, argb >> 8 & 255, argb & 255, argb >>> 24); }

    /**
     * Unlike the game's, this takes only positions from the quad and sets no UV or normal from its
     * vertex data.
     */
    default void putBulkData(PoseStack.Pose pose, BakedQuad quad, float r, float g, float b, float a, int light, int overlay) {
        for (int i = 0; i < 4; i++) {
            Vector3f p = quad.position(i);
            addVertex(pose, p.x, p.y, p.z).setColor((int) (r * 255), (int) (g * 255), (int) (b * 255), (int) (a * 255))
                    .setOverlay(overlay).setLight(light);
        }
    }
}
