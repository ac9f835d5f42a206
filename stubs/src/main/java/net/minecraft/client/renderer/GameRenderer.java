// Stand-in for the game's GameRenderer, written for moretransport_evdemex.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.CameraType;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.RenderLivingEvent;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;
import net.neoforged.neoforge.common.NeoForge;

public class GameRenderer {
    private boolean renderHand = true;
    public LevelPass lastPass;
    public int levelPasses;

    /** What a level pass saw from, wrote into, and drew. */
    public record LevelPass(Entity camera, RenderTarget target, CameraType cameraType, boolean hand, float partialTick,
                            List<Entity> drawn, MultiBufferSource.BufferSource buffers) {
    }

    public void setRenderHand(boolean renderHand) { this.renderHand = renderHand; }

    /** Recorded, not drawn: the level's entities go through their renderers, seen from the camera entity, with the
     *  player and living render events around them (a cancelled Pre skips the entity); the pass keeps what it drew. */
    public void renderLevel(DeltaTracker delta) {
        Minecraft mc = Minecraft.getInstance();
        IEventBus bus = NeoForge.EVENT_BUS;
        float partialTick = delta.getGameTimeDeltaPartialTick(true);
        Entity camera = mc.getCameraEntity();
        List<Entity> drawn = new ArrayList<>();
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        PoseStack pose = new PoseStack();
        for (Entity e : mc.level.entitiesForRendering()) {
            if (e instanceof Player p && bus.post(new RenderPlayerEvent.Pre(p, partialTick, pose)).isCanceled()) {
                continue;
            }
            if (!(e instanceof LivingEntity living) || !bus.post(new RenderLivingEvent.Pre<>(living, partialTick, pose)).isCanceled()) {
                drawn.add(e);
                mc.getEntityRenderDispatcher().render(e, e.getX() - camera.getX(), e.getY() - camera.getY(), e.getZ() - camera.getZ(),
                        e.getYRot(), partialTick, pose, buffers, 0xF000F0);
                if (e instanceof LivingEntity living) {
                    bus.post(new RenderLivingEvent.Post<>(living, partialTick, pose));
                }
            }
            if (e instanceof Player p) {
                bus.post(new RenderPlayerEvent.Post(p, partialTick, pose));
            }
        }
        lastPass = new LevelPass(camera, mc.getMainRenderTarget(), mc.options.getCameraType(), renderHand, partialTick, drawn, buffers);
        levelPasses++;
    }
}
