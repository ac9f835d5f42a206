// Stand-in for the game's RenderTarget, written for moretransport_evdemex.
package com.mojang.blaze3d.pipeline;

public abstract class RenderTarget {
    /** Last bound for writing. */
    public static RenderTarget boundForWrite;
    public int width, height, filterMode, clears;
    public final boolean useDepth;
    public final float[] clearChannels = {1, 1, 1, 0};
    private static int lastId;
    protected int colorTextureId;

    public RenderTarget(boolean useDepth) { this.useDepth = useDepth; }

    public void resize(int width, int height, boolean onOsx) {
        this.width = width;
        this.height = height;
        colorTextureId = ++lastId; // a new texture, as GL would name it
    }

    public void setClearColor(float r, float g, float b, float a) { System.arraycopy(new float[]{r, g, b, a}, 0, clearChannels, 0, 4); }

    public void setFilterMode(int mode) { filterMode = mode; }

    public void clear(boolean onOsx) { clears++; }

    public void bindWrite(boolean setViewport) { boundForWrite = this; }

    public int getColorTextureId() { return colorTextureId; }
}
