// Stand-in for the game's EntityRenderer, written for moretransport_evdemex.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected final EntityRenderDispatcher entityRenderDispatcher;
    private final Font font;

    protected EntityRenderer(EntityRendererProvider.Context context) {
        entityRenderDispatcher = context.getEntityRenderDispatcher();
        font = context.getFont();
    }

    public Font getFont() { return font; }

    public abstract ResourceLocation getTextureLocation(T entity);

    /** The game's base call (name tag): records that the entity got here. */
    public void render(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        if (buffers instanceof MultiBufferSource.BufferSource s) s.rendered.add(entity);
    }
}
