// Stand-in for the game's DamageSources, written for moretransport_evdemex.
package net.minecraft.world.damagesource;

import net.minecraft.core.RegistryAccess;

public class DamageSources {
    private final DamageSource generic = new DamageSource("generic");

    public DamageSources(RegistryAccess registries) {}
    public DamageSource generic() { return generic; }
}
