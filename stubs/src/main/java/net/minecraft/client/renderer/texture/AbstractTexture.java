// Stand-in for the game's AbstractTexture, written for moretransport_evdemex.
package net.minecraft.client.renderer.texture;

import java.io.IOException;
import net.minecraft.server.packs.resources.ResourceManager;

public abstract class AbstractTexture {
    private static int lastId = 1 << 20; // apart from render targets' textures
    protected int id = -1;

    public int getId() { return id == -1 ? id = ++lastId : id; }

    public void releaseId() { id = -1; }

    public abstract void load(ResourceManager resourceManager) throws IOException;
}
