// Stand-in for the game's EntityDimensions, written for moretransport_evdemex.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Drops the game's eye height and fixed flag.
 */
public record EntityDimensions(float width, float height) {
    public static EntityDimensions scalable(float w, float h) { return new EntityDimensions(w, h); }
    public AABB makeBoundingBox(Vec3 p) {
        double r = width / 2;
        return new AABB(p.x - r, p.y, p.z - r, p.x + r, p.y + height, p.z + r);
    }
}
