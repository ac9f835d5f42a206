// Stand-in for FML's IModBusEvent, written for moretransport_evdemex.
package net.neoforged.fml.event;

/** Marks the events that go on a mod's own bus. */
public interface IModBusEvent {
}
