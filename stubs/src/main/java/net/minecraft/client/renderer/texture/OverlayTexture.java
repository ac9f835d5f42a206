// Stand-in for the game's OverlayTexture, written for moretransport_evdemex.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    public static final int NO_OVERLAY = 10 << 16;
}
