// Stand-in for the game's RenderPlayerEvent, written for moretransport_evdemex.
package net.neoforged.neoforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.ICancellableEvent;

/** Deviation: extends RenderLivingEvent for its fields (the real one extends PlayerEvent). */
public abstract class RenderPlayerEvent extends RenderLivingEvent<Player, Object> {
    protected RenderPlayerEvent(Player player, float partialTick, PoseStack pose) { super(player, partialTick, pose); }

    public static class Pre extends RenderPlayerEvent implements ICancellableEvent {
        public Pre(Player player, float partialTick, PoseStack pose) { super(player, partialTick, pose); }
    }

    public static class Post extends RenderPlayerEvent {
        public Post(Player player, float partialTick, PoseStack pose) { super(player, partialTick, pose); }
    }
}
