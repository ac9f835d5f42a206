package com.evdemex.client.screen;

import com.evdemex.entity.EvdemexEntity;
import com.evdemex.menu.EvdemexMenu;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;

/**
 * Le panneau de bord du véhicule. Il affiche la case de la clé, la jauge de
 * carburant, le bouton de contact et, sur les engins qui en ont un, le bouton
 * du gyrophare.
 */
public class EvdemexScreen extends AbstractContainerScreen<EvdemexMenu> {

    private static final ResourceLocation PANNEAU =
            ResourceLocation.fromNamespaceAndPath("moretransport_evdemex", "textures/gui/vehicle.png");

    // Position des boutons sur le panneau, et de la jauge en dessous.
    private static final int CONTACT_X = 26;
    private static final int GYRO_X = 130;
    private static final int BOUTON_Y = 21;
    private static final int BOUTON = 20;

    private static final int JAUGE_X = 26;
    private static final int JAUGE_Y = 52;
    private static final int JAUGE_L = 124;
    private static final int JAUGE_H = 10;

    public EvdemexScreen(EvdemexMenu menu, Inventory sac, Component titre) {
        super(menu, sac, titre);

        // Le panneau est plus haut que l'écran d'origine.
        this.imageHeight = 188;
        // This keeps the usual gap above the player inventory: 188 - 94 gives 94.
        this.inventoryLabelY = imageHeight - 94;
    }

    private EvdemexEntity vehicule() {
        return menu.vehicule();
    }

    private boolean aUnGyrophare() {
        return vehicule() != null && vehicule().profil().gyrophare();
    }

    @Override
    protected void renderBg(GuiGraphics graphismes, float partialTick, int sourisX, int sourisY) {
        int x = leftPos;
        int y = topPos;

        graphismes.blit(PANNEAU, x, y, 0, 0, imageWidth, imageHeight);

        var vehicule = vehicule();
        boolean contact = vehicule != null && vehicule.contact();
        // A missing vehicle is drawn as an empty tank with the ignition off.
        int reste = vehicule == null ? 0 : vehicule.carburant();

        // Le fond de la case de la clé.
        graphismes.blit(PANNEAU, x + EvdemexMenu.CLE_X - 1, y + EvdemexMenu.CLE_Y - 1, 79, 21, 18, 18);

        // Le bouton de contact.
        graphismes.blit(PANNEAU, x + CONTACT_X, y + BOUTON_Y, 180, contact ? BOUTON : 0, BOUTON, BOUTON);

        // Le bouton du gyrophare, seulement là où il y a un gyrophare.
        if (aUnGyrophare()) {
            // vehicule is not null here, because aUnGyrophare already checked it.
            graphismes.blit(PANNEAU, x + GYRO_X, y + BOUTON_Y,
                    204, vehicule.gyrophare() ? BOUTON : 0, BOUTON, BOUTON);
        }

        // Le remplissage colorié de la jauge.
        int rempli = Math.round(reste * (float) JAUGE_L / EvdemexEntity.RESERVOIR);
        // Math.round can give 0 for a nearly empty tank. With JAUGE_L at 124, half a reservoir
        // fills 62 pixels.
        if (rempli > 0) {
            // Orange en temps normal, rouge sous le quart du réservoir.
            boolean bas = reste * 4 < EvdemexEntity.RESERVOIR;
            if (bas) {
                graphismes.setColor(0.85F, 0.25F, 0.2F, 1.0F);
            } else {
                graphismes.setColor(0.91F, 0.64F, 0.24F, 1.0F);
            }

            graphismes.blit(PANNEAU, x + JAUGE_X, y + JAUGE_Y, 0, 200, rempli, JAUGE_H);
            // The tint stays in effect for everything drawn afterwards, so it is reset to white
            // before the labels and items are drawn.
            graphismes.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        }
    }

    @Override
    protected void renderLabels(GuiGraphics graphismes, int sourisX, int sourisY) {
        super.renderLabels(graphismes, sourisX, sourisY);

        // Le compteur de carburant, centré sur la jauge.
        int reste = vehicule() == null ? 0 : vehicule().carburant();
        Component niveau = Component.translatable("gui.moretransport_evdemex.carburant", reste, EvdemexEntity.RESERVOIR);
        int largeur = font.width(niveau);
        // Label coordinates are relative to the panel. An odd leftover width rounds the text one
        // pixel to the left.
        graphismes.drawString(font, niveau, JAUGE_X + (JAUGE_L - largeur) / 2, JAUGE_Y + 1, 0x3F3F3F, false);
    }

    @Override
    public void render(GuiGraphics graphismes, int sourisX, int sourisY, float partialTick) {
        super.render(graphismes, sourisX, sourisY, partialTick);
        renderTooltip(graphismes, sourisX, sourisY);

        // Quel que soit son état, un bouton explique ce qu'il fait au survol.
        var vehicule = vehicule();
        // Without a vehicle there are no button hints to show.
        if (vehicule == null) {
            return;
        }

        if (survole(sourisX, sourisY, CONTACT_X, BOUTON_Y)) {
            Component message = Component.translatable(vehicule.contact() ? "gui.moretransport_evdemex.contact.coupe"
                    : vehicule.aSaCle() ? "gui.moretransport_evdemex.contact.mettre"
                            : "gui.moretransport_evdemex.contact.sans_cle");
            graphismes.renderTooltip(font, message, sourisX, sourisY);

        } else if (menu.getSlot(EvdemexMenu.CASE_CLE).getItem().isEmpty() && sourisX >= leftPos + EvdemexMenu.CLE_X - 1 && sourisX < leftPos + EvdemexMenu.CLE_X + 17
                && sourisY >= topPos + EvdemexMenu.CLE_Y - 1 && sourisY < topPos + EvdemexMenu.CLE_Y + 17) {
            // La case de la clé, vide : on dit quoi y mettre.
            graphismes.renderTooltip(font, Component.translatable("gui.moretransport_evdemex.case_cle"), sourisX, sourisY);

        } else if (aUnGyrophare() && survole(sourisX, sourisY, GYRO_X, BOUTON_Y)) {
            Component message = Component.translatable(vehicule.gyrophare() ? "gui.moretransport_evdemex.gyrophare.eteindre"
                    : "gui.moretransport_evdemex.gyrophare.allumer");
            graphismes.renderTooltip(font, message, sourisX, sourisY);
        }
    }

    /** Vrai si la souris est sur le bouton placé en ({@code x}, {@code y}) du panneau. */
    private boolean survole(double sourisX, double sourisY, int x, int y) {
        // Half-open bounds on a square of BOUTON pixels, so touching buttons never overlap.
        return sourisX >= leftPos + x && sourisX < leftPos + x + BOUTON
                && sourisY >= topPos + y && sourisY < topPos + y + BOUTON;
    }

    @Override
    public boolean mouseClicked(double sourisX, double sourisY, int bouton) {
        if (bouton == 0 && vehicule() != null) {
            // Stays null when the click is not on a button.
            Integer lequel = null;

            if (survole(sourisX, sourisY, CONTACT_X, BOUTON_Y)) {
                lequel = EvdemexMenu.CONTACT;
            } else if (aUnGyrophare() && survole(sourisX, sourisY, GYRO_X, BOUTON_Y)) {
                lequel = EvdemexMenu.GYROPHARE;
            }

            if (lequel != null) {
                Minecraft jeu = Minecraft.getInstance();

                // Le reste — tourner la clé, allumer la lumière — se passe sur le
                // serveur.
                jeu.gameMode.handleInventoryButtonClick(menu.containerId, lequel);
                jeu.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
                // The click is consumed so the parent screen does not also treat it as a slot or
                // outside click.
                return true;
            }
        }

        return super.mouseClicked(sourisX, sourisY, bouton);
    }
}
