// Stand-in for the game's MultiBufferSource, written for moretransport_evdemex.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.*;
import org.joml.*;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    /** Records vertices per render type, texts, items, entities that reached EntityRenderer.render. */
    class BufferSource implements MultiBufferSource {
        public final Map<RenderType, BufferBuilder> buffers = new LinkedHashMap<>();
        public final List<Text> texts = new ArrayList<>();
        public final List<Item> items = new ArrayList<>();
        public final List<Entity> rendered = new ArrayList<>();

        public record Text(String text, Vector3f at, Matrix4f matrix, int colour, boolean shadow, int light) {
        }

        public record Item(ItemStack stack, ItemDisplayContext context, Matrix4f pose, int light, int overlay, int seed) {
        }

        /**
         * Each type keeps one builder that is never ended or drawn, while the game's BufferSource
         * ends and draws its batches.
         */
        public VertexConsumer getBuffer(RenderType type) { return buffers.computeIfAbsent(type, t -> new BufferBuilder()); }
    }
}
