// Stand-in for the game's PreparableReloadListener, written for moretransport_evdemex.
package net.minecraft.server.packs.resources;

/** Marker: the stand-in reloads at once, through ResourceManagerReloadListener. */
public interface PreparableReloadListener {
}
