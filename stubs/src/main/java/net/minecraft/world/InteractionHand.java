// Stand-in for the game's InteractionHand, written for moretransport_evdemex.
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND, OFF_HAND }
