// Stand-in for the game's Pose, written for moretransport_evdemex.
package net.minecraft.world.entity;

public enum Pose { STANDING }
