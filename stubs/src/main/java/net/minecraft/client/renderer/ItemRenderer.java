// Stand-in for the game's ItemRenderer, written for moretransport_evdemex.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import org.joml.Matrix4f;

public class ItemRenderer {
    public void renderStatic(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack pose,
                             MultiBufferSource buffers, Level level, int seed) {
        // Draws nothing; only a BufferSource records the stack and its pose.
        if (!stack.isEmpty() && buffers instanceof MultiBufferSource.BufferSource s) {
            s.items.add(new MultiBufferSource.BufferSource.Item(stack, context, new Matrix4f(pose.last().pose()), light, overlay, seed));
        }
    }
}
