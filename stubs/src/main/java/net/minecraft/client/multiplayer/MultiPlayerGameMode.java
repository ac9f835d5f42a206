// Stand-in for the game's MultiPlayerGameMode, written for moretransport_evdemex.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.server.level.ServerPlayer;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) { this.minecraft = minecraft; }

    /** The button-click packet: the integrated server clicks its player's open menu. */
    public void handleInventoryButtonClick(int containerId, int buttonId) {
        IntegratedServer server = minecraft.getSingleplayerServer();
        ServerPlayer player = server.getPlayerList().getPlayer(minecraft.player.getUUID());
        server.execute(() -> {
            // Skips the game's spectator check and post-click broadcastChanges.
            if (player != null && player.containerMenu.containerId == containerId && player.containerMenu.stillValid(player)) {
                player.containerMenu.clickMenuButton(player, buttonId);
            }
        });
    }
}
