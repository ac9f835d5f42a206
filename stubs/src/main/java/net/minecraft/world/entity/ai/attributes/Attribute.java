// Stand-in for the game's Attribute, written for moretransport_evdemex.
package net.minecraft.world.entity.ai.attributes;

public record Attribute(String getDescriptionId, double getDefaultValue) {}
