// Stand-in for the game's IFluidHandlerItem, written for moretransport_evdemex.
package net.neoforged.neoforge.fluids.capability;

import net.minecraft.world.item.ItemStack;

/** A fluid handler for an item; its container is the stack as it is after fills and drains. */
public interface IFluidHandlerItem extends IFluidHandler {
    ItemStack getContainer();
}
