package com.evdemex.entity;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.IFluidHandlerItem;

/**
 * Le carburant, vu sous l'angle de l'essence (on ne met pas de l'eau dedans).
 *
 * <p><b>La convention :</b> on appelle « essence » tout fluide rangé dans le tag commun
 * {@code c:gasoline}. Tout fluide rangé dans ce tag est accepté par les jet-skis.
 */
public final class Carburant {

    public static final TagKey<Fluid> ESSENCE =
            TagKey.create(Registries.FLUID, ResourceLocation.fromNamespaceAndPath("c", "gasoline"));

    private Carburant() {}

    /** Vrai pour un vrai carburant, et pas pour un récipient vide, ni pour de l'eau. */
    public static boolean estDeLEssence(FluidStack quoi) {
        return !quoi.isEmpty() && quoi.getFluid().is(ESSENCE);
    }

    /** Un objet est-il un bidon, c'est-à-dire contient-il de l'essence dans l'une de ses cuves ? */
    public static boolean estUnBidon(ItemStack pile) {
        IFluidHandlerItem recipient = pile.getCapability(Capabilities.FluidHandler.ITEM);
        if (recipient == null) return false;

        for (int i = 0; i < recipient.getTanks(); i++) {
            if (estDeLEssence(recipient.getFluidInTank(i))) return true;
        }
        return false;
    }

    /**
     * Prélève jusqu'à une certaine quantité d'essence dans un récipient, et dit combien a réellement
     * quitté le bidon.
     */
    public static int tirer(IFluidHandlerItem recipient, int combien) {
        // on mesure d'abord, sans toucher.
        FluidStack essai = recipient.drain(combien, IFluidHandler.FluidAction.SIMULATE);
        if (!estDeLEssence(essai)) return 0;

        return recipient.drain(essai.getAmount(), IFluidHandler.FluidAction.EXECUTE).getAmount();
    }

    /**
     * Prélève au plus un seau d'essence dans le bidon, et dit combien en est réellement sorti.
     */
    public static int tirerUnSeau(IFluidHandlerItem recipient) {
        FluidStack essai = recipient.drain(1000, IFluidHandler.FluidAction.SIMULATE);
        if (!estDeLEssence(essai)) return 0;

        return recipient.drain(essai.getAmount(), IFluidHandler.FluidAction.EXECUTE).getAmount();
    }

    /**
     * Une « pompe » qui ne PREND QUE DE L'ESSENCE.
     *
     * <p>On ne peut rien en tirer : elle ne fait que remplir le réservoir.
     */
    public static IFluidHandler pourUnePompe(Reservoir engin) {
        return new IFluidHandler() {
            @Override public int getTanks() { return 1; }
            @Override public FluidStack getFluidInTank(int cuve) { return FluidStack.EMPTY; }
            @Override public int getTankCapacity(int cuve) { return engin.capacite(); }
            @Override public boolean isFluidValid(int cuve, FluidStack quoi) { return estDeLEssence(quoi); }

            @Override
            public int fill(FluidStack quoi, IFluidHandler.FluidAction action) {
                if (!estDeLEssence(quoi)) return 0;

                return engin.ajouter(quoi.getAmount(), action.execute());
            }

            @Override
            public FluidStack drain(FluidStack quoi, IFluidHandler.FluidAction action) {
                return FluidStack.EMPTY;
            }

            @Override
            public FluidStack drain(int combien, IFluidHandler.FluidAction action) {
                return FluidStack.EMPTY;
            }
        };
    }

    /** Ce qu'il faut offrir à la pompe : le niveau du réservoir, sa capacité, et de quoi le remplir. */
    public interface Reservoir {
        int carburant();

        int capacite();

        /** Rend la quantité prise ; ne change rien si {@code executer} est faux. */
        int ajouter(int quantite, boolean executer);
    }
}
