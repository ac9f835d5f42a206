// Stand-in for the game's RegistryAccess, written for moretransport_evdemex.
package net.minecraft.core;

public class RegistryAccess implements HolderLookup.Provider {
    public static final RegistryAccess EMPTY = new RegistryAccess();
}
