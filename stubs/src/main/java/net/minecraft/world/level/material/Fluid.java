// Stand-in for the game's Fluid, written for moretransport_evdemex.
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;

public abstract class Fluid {
    private FluidState source;

    public final FluidState defaultFluidState() {
        return source != null ? source : (source = new FluidState(this, this == Fluids.EMPTY ? 0 : 8));
    }

    public boolean is(TagKey<Fluid> tag) { return tag.contains(BuiltInRegistries.FLUID.getKey(this)); }
}
