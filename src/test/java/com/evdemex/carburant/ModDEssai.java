/*
 * Registers under the essai namespace a bare fluid, an integer data component holding a dose, and
 * two plain items. Each item gets an item fluid handler, so the mod under test sees them only
 * through the FluidHandler.ITEM capability. The can reports the registered fluid and the water can
 * reports vanilla water; both read and lower the dose stored on the stack. The three deferred
 * registers are bound to the mod bus in the constructor. The capability listener resolves ESSENCE
 * and the items only when the event fires, after registration.
 */
package com.evdemex.carburant;

import com.mojang.serialization.Codec;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandlerItem;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Un autre mod, chargé comme tout mod : un fluide rangé dans c:gasoline (data/c/tags/fluid/gasoline.json) et des bidons. */
@Mod("essai")
public class ModDEssai {
    static final DeferredRegister<Fluid> FLUIDES = DeferredRegister.create(Registries.FLUID, "essai");
    static final DeferredRegister<DataComponentType<?>> COMPOSANTS = DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "essai");
    static final DeferredRegister.Items OBJETS = DeferredRegister.createItems("essai");
    /**
     * An anonymous Fluid with no overrides: it is registered and matched by identity or by tag.
     */
    static final DeferredHolder<Fluid, Fluid> ESSENCE = FLUIDES.register("essence", () -> new Fluid() { });
    static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> DOSE =
            COMPOSANTS.register("dose", () -> DataComponentType.<Integer>builder().persistent(Codec.INT).build());
    static final DeferredItem<Item> BIDON = OBJETS.registerSimpleItem("bidon");
    static final DeferredItem<Item> BIDON_D_EAU = OBJETS.registerSimpleItem("bidon_d_eau");

    public ModDEssai(IEventBus bus) {
        // Each deferred register must be attached to the bus, or its entries are never registered
        // and the get() calls fail.
        FLUIDES.register(bus);
        COMPOSANTS.register(bus);
        OBJETS.register(bus);
        bus.addListener(RegisterCapabilitiesEvent.class, evenement -> {
            // A new handler is built for each stack query and wraps that stack; the second lambda
            // argument, the context, is ignored.
            evenement.registerItem(Capabilities.FluidHandler.ITEM, (pile, rien) -> new Cuve(pile, ESSENCE.get()), BIDON.get());
            evenement.registerItem(Capabilities.FluidHandler.ITEM, (pile, rien) -> new Cuve(pile, Fluids.WATER), BIDON_D_EAU.get());
        });
    }

    /** Une cuve où l'on ne fait que puiser ; la dose est sur la pile. */
    record Cuve(ItemStack getContainer, Fluid fluide) implements IFluidHandlerItem {
        /**
         * Reads the dose from the stack on every call, so an executed drain is seen by every later
         * call on the same stack.
         */
        int dose() { return getContainer.get(DOSE.get()); }

        public int getTanks() { return 1; }
        public FluidStack getFluidInTank(int cuve) { return new FluidStack(fluide, dose()); }
        public int getTankCapacity(int cuve) { return 1000; }
        /**
         * Filling is refused: isFluidValid is false and fill accepts 0, so the can can only be
         * emptied.
         */
        public boolean isFluidValid(int cuve, FluidStack quoi) { return false; }
        public int fill(FluidStack quoi, FluidAction action) { return 0; }
        /**
         * Draining by stack ignores which fluid is asked for and delegates by amount only.
         */
        public FluidStack drain(FluidStack quoi, FluidAction action) { return drain(quoi.getAmount(), action); }

        public FluidStack drain(int combien, FluidAction action) {
            // Takes at most what is left: asking 10 from a dose of 25 gives 10 and leaves 15;
            // asking 10 from 5 gives 5 and leaves 0. SIMULATE returns the same amount without
            // writing the dose back.
            int pris = Math.min(combien, dose());
            if (action.execute()) getContainer.set(DOSE.get(), dose() - pris);
            return new FluidStack(fluide, pris);
        }
    }
}
