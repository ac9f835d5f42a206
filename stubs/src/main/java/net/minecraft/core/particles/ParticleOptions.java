// Stand-in for the game's ParticleOptions, written for moretransport_evdemex.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
