// Stand-in for the game's Difficulty, written for moretransport_evdemex.
package net.minecraft.world;

public enum Difficulty { PEACEFUL, EASY, NORMAL, HARD }
