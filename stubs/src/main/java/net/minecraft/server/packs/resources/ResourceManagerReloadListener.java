// Stand-in for the game's ResourceManagerReloadListener, written for moretransport_evdemex.
package net.minecraft.server.packs.resources;

public interface ResourceManagerReloadListener extends PreparableReloadListener {
    void onResourceManagerReload(ResourceManager resourceManager);
}
