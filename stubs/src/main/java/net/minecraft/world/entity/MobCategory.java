// Stand-in for the game's MobCategory, written for moretransport_evdemex.
package net.minecraft.world.entity;

public enum MobCategory { MISC }
