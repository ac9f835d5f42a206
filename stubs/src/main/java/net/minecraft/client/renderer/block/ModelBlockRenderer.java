// Stand-in for the game's ModelBlockRenderer, written for moretransport_evdemex.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;

public class ModelBlockRenderer {
    public void renderModel(PoseStack.Pose pose, VertexConsumer consumer, BlockState state, BakedModel model, float r, float g,
                            float b, int light, int overlay, ModelData data, RenderType type) {
        Direction[] sides = Direction.values();
        for (int i = 0; i <= sides.length; i++) {
            for (BakedQuad q : model.getQuads(state, i < sides.length ? sides[i] : null, RandomSource.create(42), data, type)) {
                // Every quad gets the given colour, unlike the game, which tints only quads with a
                // tint index and leaves the rest white.
                consumer.putBulkData(pose, q, r, g, b, 1, light, overlay);
            }
        }
    }
}
