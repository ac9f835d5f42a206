// Stand-in for the game's Capabilities, written for moretransport_evdemex.
package net.neoforged.neoforge.capabilities;

import net.minecraft.core.Direction;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.IFluidHandlerItem;

public final class Capabilities {
    /**
     * Only the entity and item fluid capabilities exist here.
     */
    public static final class FluidHandler {
        public static final EntityCapability<IFluidHandler, Direction> ENTITY = new EntityCapability<>();
        public static final ItemCapability<IFluidHandlerItem, Void> ITEM = new ItemCapability<>();
    }
}
