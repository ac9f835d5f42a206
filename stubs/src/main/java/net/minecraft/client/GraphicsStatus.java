// Stand-in for the game's GraphicsStatus, written for moretransport_evdemex.
package net.minecraft.client;

public enum GraphicsStatus {
    FAST, FANCY, FABULOUS
}
