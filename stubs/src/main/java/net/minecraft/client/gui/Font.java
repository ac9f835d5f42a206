// Stand-in for the game's Font, written for moretransport_evdemex.
package net.minecraft.client.gui;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import org.joml.*;

/** Every character is 6 px wide. */
public class Font {
    public int width(String text) { return 6 * text.length(); }

    public int width(Component text) { return width(text.getString()); }

    public int drawInBatch(String text, float x, float y, int colour, boolean shadow, Matrix4f matrix, MultiBufferSource buffers,
                           DisplayMode mode, int background, int light) {
        // Draws nothing: only a BufferSource records the text, and other buffer sources get no
        // glyphs, unlike the game.
        if (buffers instanceof MultiBufferSource.BufferSource s) {
            s.texts.add(new MultiBufferSource.BufferSource.Text(text, matrix.transformPosition(x, y, 0, new Vector3f()),
                    new Matrix4f(matrix), colour, shadow, light));
        }
        return (int) x + width(text);
    }

    public enum DisplayMode { NORMAL, SEE_THROUGH, POLYGON_OFFSET }
}
