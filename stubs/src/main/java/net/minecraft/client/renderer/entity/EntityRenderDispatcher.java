// Stand-in for the game's EntityRenderDispatcher, written for moretransport_evdemex.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.ItemRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private final EntityRendererProvider.Context context;

    public EntityRenderDispatcher(ItemRenderer items, BlockRenderDispatcher blocks, ModelManager models, Font font) {
        context = new EntityRendererProvider.Context(this, items, blocks, models, font);
    }

    public <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        renderers.put(type, provider.create(context));
    }

    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        return (EntityRenderer<? super T>) renderers.get(entity.getType());
    }

    public <E extends Entity> void render(E entity, double x, double y, double z, float yaw, float partialTick,
                                          PoseStack pose, MultiBufferSource buffers, int light) {
        EntityRenderer<? super E> renderer = getRenderer(entity);
        if (renderer == null) return;
        pose.pushPose();
        pose.translate(x, y, z);
        // Only the renderer runs in this stub; the game's dispatcher also applies the render
        // offset and draws shadows, fire and debug hitboxes.
        renderer.render(entity, yaw, partialTick, pose, buffers, light);
        pose.popPose();
    }

    /** From the camera entity's eye. */
    public double distanceToSqr(Entity e) {
        Entity c = Minecraft.getInstance().getCameraEntity();
        double dx = e.getX() - c.getX(), dy = e.getY() - c.getY() - c.getEyeHeight(), dz = e.getZ() - c.getZ();
        return dx * dx + dy * dy + dz * dz;
    }

    /** Turns +Z towards the camera. */
    public Quaternionf cameraOrientation() {
        Entity c = Minecraft.getInstance().getCameraEntity();
        return new Quaternionf().rotationYXZ((float) Math.toRadians(180 - c.getYRot()), (float) Math.toRadians(-c.getXRot()), 0);
    }
}
