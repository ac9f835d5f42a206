// Stand-in for the game's MoverType, written for moretransport_evdemex.
package net.minecraft.world.entity;

public enum MoverType { SELF }
