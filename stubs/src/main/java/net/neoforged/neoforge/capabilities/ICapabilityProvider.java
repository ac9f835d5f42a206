// Stand-in for the game's ICapabilityProvider, written for moretransport_evdemex.
package net.neoforged.neoforge.capabilities;

public interface ICapabilityProvider<O, C, T> {
    T getCapability(O object, C context);
}
