// Stand-in for the game's HasCustomInventoryScreen, written for moretransport_evdemex.
package net.minecraft.world.entity;

import net.minecraft.world.entity.player.Player;

public interface HasCustomInventoryScreen {
    void openCustomInventoryScreen(Player player);
}
