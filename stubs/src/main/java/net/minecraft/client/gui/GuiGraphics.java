// Stand-in for the game's GuiGraphics, written for moretransport_evdemex.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.*;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import org.joml.Vector3f;

/** Records what is drawn at screen positions, with the colour set then. */
public class GuiGraphics {
    public final List<Blit> blits = new ArrayList<>();
    public final List<Text> texts = new ArrayList<>();
    public final List<Tooltip> tooltips = new ArrayList<>();
    private final PoseStack pose = new PoseStack();
    private float[] colour = {1, 1, 1, 1};

    public record Blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height, float[] colour) {
    }

    public record Text(Component text, int x, int y, int colour, boolean shadow, float[] tint) {
    }

    public record Tooltip(Component text, int x, int y) {
    }

    public PoseStack pose() { return pose; }

    public void setColor(float r, float g, float b, float a) { colour = new float[]{r, g, b, a}; }

    public void blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        Vector3f at = at(x, y);
        blits.add(new Blit(texture, (int) at.x, (int) at.y, u, v, width, height, colour));
    }

    public int drawString(Font font, Component text, int x, int y, int colour, boolean shadow) {
        Vector3f at = at(x, y);
        texts.add(new Text(text, (int) at.x, (int) at.y, colour, shadow, this.colour));
        // Returns x plus the width even with a shadow; the game's adds one more for the shadow.
        return x + font.width(text);
    }

    public void renderTooltip(Font font, Component text, int x, int y) { tooltips.add(new Tooltip(text, x, y)); }

    private Vector3f at(int x, int y) { return pose.last().pose().transformPosition(x, y, 0, new Vector3f()); }
}
