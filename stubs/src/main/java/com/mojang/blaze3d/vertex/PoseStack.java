// Stand-in for the game's PoseStack, written for moretransport_evdemex.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import org.joml.*;

public class PoseStack {
    private final ArrayDeque<Pose> poses = new ArrayDeque<>();

    public PoseStack() { poses.add(new Pose(new Matrix4f(), new Matrix3f())); }

    public void translate(double x, double y, double z) { translate((float) x, (float) y, (float) z); }

    public void translate(float x, float y, float z) { last().pose.translate(x, y, z); }

    public void scale(float x, float y, float z) {
        last().pose.scale(x, y, z);
        // The game's PoseStack only flips signs for a uniform scale; this stub always
        // inverse-scales normals and skips zero factors.
        if (x != 0 && y != 0 && z != 0) last().normal.scale(1 / x, 1 / y, 1 / z);
    }

    public void mulPose(Quaternionf q) {
        last().pose.rotate(q);
        last().normal.rotate(q);
    }

    public void pushPose() { poses.add(new Pose(new Matrix4f(last().pose), new Matrix3f(last().normal))); }

    public void popPose() {
        if (poses.size() == 1) throw new IllegalStateException("popPose on the root pose");
        poses.removeLast();
    }

    public Pose last() { return poses.getLast(); }

    /** True when only the root pose is left. */
    public boolean clear() { return poses.size() == 1; }

    public record Pose(Matrix4f pose, Matrix3f normal) {
    }
}
