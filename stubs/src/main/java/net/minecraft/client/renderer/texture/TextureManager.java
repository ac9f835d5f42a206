// Stand-in for the game's TextureManager, written for moretransport_evdemex.
package net.minecraft.client.renderer.texture;

import java.util.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> textures = new HashMap<>();
    private final ResourceManager resources;

    public TextureManager(ResourceManager resources) { this.resources = resources; }

    public void register(ResourceLocation id, AbstractTexture texture) {
        // Any load failure throws here, where the game's uses the missing texture on an
        // IOException.
        try {
            texture.load(resources);
        } catch (Exception e) {
            throw new IllegalStateException("Texture " + id, e);
        }
        AbstractTexture old = textures.put(id, texture);
        if (old != null && old != texture) old.releaseId();
    }

}
