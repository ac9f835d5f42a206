// Stand-in for the game's ParticleType, written for moretransport_evdemex.
package net.minecraft.core.particles;

public abstract class ParticleType<T extends ParticleOptions> {
    /** The limiter of the game's particle count is not rebuilt. */
    protected ParticleType(boolean overrideLimiter) { }
}
