// Stand-in for the game's VoxelShape, written for moretransport_evdemex.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

public class VoxelShape {
    /**
     * Holds one box at most, unlike the game's shapes.
     */
    private final AABB box; // null: empty

    VoxelShape(AABB box) { this.box = box; }

    public boolean isEmpty() { return box == null; }
    public VoxelShape move(double dx, double dy, double dz) { return box == null ? this : new VoxelShape(box.move(dx, dy, dz)); }

    public AABB bounds() {
        if (box == null) throw new UnsupportedOperationException();
        return box;
    }
}
