// Stand-in for the game's FluidState, written for moretransport_evdemex.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;

public final class FluidState {
    private final Fluid type;
    private final int amount;

    public FluidState(Fluid type, int amount) { this.type = type; this.amount = amount; }

    public Fluid getType() { return type; }
    public boolean is(TagKey<Fluid> tag) { return type.is(tag); }
    public boolean isEmpty() { return type == Fluids.EMPTY; }

    /** 8/9 for a source, 1 under the same fluid. */
    public float getHeight(Level level, BlockPos pos) {
        return !isEmpty() && level.getFluidState(pos.above()).getType() == type ? 1f : amount / 9f;
    }
}
