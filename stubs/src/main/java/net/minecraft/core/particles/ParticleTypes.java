// Stand-in for the game's ParticleTypes, written for moretransport_evdemex.
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Registers only SPLASH; the game registers many more.
 */
public class ParticleTypes {
    public static final SimpleParticleType SPLASH = Registry.register(BuiltInRegistries.PARTICLE_TYPE,
            ResourceLocation.withDefaultNamespace("splash"), new SimpleParticleType(false));
}
