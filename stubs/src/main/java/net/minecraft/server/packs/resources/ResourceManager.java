// Stand-in for the game's ResourceManager, written for moretransport_evdemex.
package net.minecraft.server.packs.resources;

import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    Optional<Resource> getResource(ResourceLocation location);

    /** Over the class path: root "assets" (client) or "data" (server). */
    static ResourceManager classpath(String root) {
        return id -> Optional.ofNullable(Thread.currentThread().getContextClassLoader()
                .getResource(root + "/" + id.getNamespace() + "/" + id.getPath())).map(Resource::new);
    }
}
