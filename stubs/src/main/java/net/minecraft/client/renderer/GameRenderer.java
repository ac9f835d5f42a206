// Stand-in for the game's GameRenderer, written for moretransport_evdemex.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;
import net.minecraft.client.CameraType;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;

public class GameRenderer {
    private boolean renderHand = true;
    public LevelPass lastPass;
    public int levelPasses;

    public record LevelPass(Entity camera, RenderTarget target, CameraType cameraType, boolean hand, float partialTick) {
    }

    public void setRenderHand(boolean renderHand) { this.renderHand = renderHand; }

    /** Recorded, not drawn. */
    public void renderLevel(DeltaTracker delta) {
        Minecraft mc = Minecraft.getInstance();
        lastPass = new LevelPass(mc.getCameraEntity(), mc.getMainRenderTarget(), mc.options.getCameraType(), renderHand,
                delta.getGameTimeDeltaPartialTick(true));
        levelPasses++;
    }
}
