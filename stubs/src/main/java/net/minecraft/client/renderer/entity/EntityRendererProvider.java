// Stand-in for the game's EntityRendererProvider, written for moretransport_evdemex.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.ItemRenderer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.entity.Entity;

public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    /**
     * The game's Context carries more, such as the resource manager and the entity model set.
     */
    record Context(EntityRenderDispatcher getEntityRenderDispatcher, ItemRenderer getItemRenderer,
                   BlockRenderDispatcher getBlockRenderDispatcher, ModelManager getModelManager, Font getFont) {
    }
}
