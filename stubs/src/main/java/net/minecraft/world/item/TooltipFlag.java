// Stand-in for the game's TooltipFlag, written for moretransport_evdemex.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = () -> false;

    boolean isAdvanced();
}
