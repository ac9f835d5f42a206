// Stand-in for the game's BakedQuad, written for moretransport_evdemex.
package net.minecraft.client.renderer.block.model;

import org.joml.Vector3f;

/** 4 vertices' x, y, z. */
public record BakedQuad(float[] positions) {
    public Vector3f position(int i) { return new Vector3f(positions[i * 3], positions[i * 3 + 1], positions[i * 3 + 2]); }
}
