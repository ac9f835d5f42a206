// Stand-in for the game's ItemDisplayContext, written for moretransport_evdemex.
package net.minecraft.world.item;

public enum ItemDisplayContext {
    NONE, FIXED
}
