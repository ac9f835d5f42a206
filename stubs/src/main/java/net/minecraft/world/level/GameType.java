// Stand-in for the game's GameType, written for moretransport_evdemex.
package net.minecraft.world.level;

public enum GameType { SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR }
