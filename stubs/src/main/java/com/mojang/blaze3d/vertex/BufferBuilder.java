// Stand-in for the game's BufferBuilder, written for moretransport_evdemex.
package com.mojang.blaze3d.vertex;

import java.util.*;

/** Records the vertices it is given. */
public class BufferBuilder implements VertexConsumer {
    /**
     * Vertices stay in this list; the game's BufferBuilder writes them to native memory.
     */
    public final List<Vertex> vertices = new ArrayList<>();

    /** Position transformed, colour ARGB, packed light. */
    public static final class Vertex {
        public float x, y, z;
        public int colour = -1, light;
    }

    private Vertex last() { return vertices.get(vertices.size() - 1); }

    public VertexConsumer addVertex(float x, float y, float z) {
        vertices.add(new Vertex());
        last().x = x;
        last().y = y;
        last().z = z;
        return this;
    }

    public VertexConsumer setColor(int r, int g, int b, int a) {
        last().colour = (a & 255) << 24 | (r & 255) << 16 | (g & 255) << 8 | b & 255;
        return this;
    }

    public VertexConsumer setLight(int light) {
        last().light = light;
        return this;
    }
}
