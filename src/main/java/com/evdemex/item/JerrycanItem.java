/*
 * Fuel container whose amount lives in the stack's CARBURANT data component: contenu reads it,
 * definir writes it clamped to 0..PLEIN, and the bar and tooltip both read contenu.
 */
package com.evdemex.item;

import com.evdemex.Jetskis;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/** Jerrycan ; le carburant est stocke dans une donnee de composant de l'item. */
public class JerrycanItem extends Item {

    public static final int PLEIN = 1000;

    public JerrycanItem(Properties proprietes) {
        super(proprietes);
    }

    public static int contenu(ItemStack pile) {
        Integer reste = pile.get(Jetskis.CARBURANT.get());
        // A stack without the component counts as empty, so a new can reads 0.
        return reste == null ? 0 : reste;
    }

    public static void definir(ItemStack pile, int quantite) {
        // Out-of-range amounts are clamped, so 1500 stores 1000 and -5 stores 0.
        pile.set(Jetskis.CARBURANT.get(), Math.max(0, Math.min(PLEIN, quantite)));
    }

    @Override
    public int getDefaultMaxStackSize() {
        return 16;
    }

    @Override
    public boolean isBarVisible(ItemStack pile) {
        // The bar shows whenever the can is not full.
        return contenu(pile) < PLEIN;
    }

    @Override
    public int getBarWidth(ItemStack pile) {
        // Scales fuel to the 13-pixel bar, so 500 gives round(6.5) = 7.
        return Math.round(contenu(pile) * 13f / PLEIN);
    }

    @Override
    public int getBarColor(ItemStack pile) {
        return 0xE8A33D;
    }

    @Override
    public void appendHoverText(ItemStack pile, TooltipContext contexte,
                                List<Component> lignes, TooltipFlag drapeau) {
        // The translation receives the current amount, then the capacity.
        lignes.add(Component.translatable("tooltip.moretransport_evdemex.carburant",
                        contenu(pile), PLEIN)
                .withStyle(ChatFormatting.GRAY));
    }
}
