// Stand-in for the game's HolderLookup, written for moretransport_evdemex.
package net.minecraft.core;

public interface HolderLookup {
    /** What saving and loading consult; the stand-in's registries are all built in. */
    interface Provider {
    }
}
