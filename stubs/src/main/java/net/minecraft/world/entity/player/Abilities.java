// Stand-in for the game's Abilities, written for moretransport_evdemex.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean flying, mayfly, instabuild;
}
