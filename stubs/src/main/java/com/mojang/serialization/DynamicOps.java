// Stand-in for the game's DynamicOps, written for moretransport_evdemex.
package com.mojang.serialization;

// Codecs here read and write NBT only (shared decision 4).
public interface DynamicOps<T> {
}
