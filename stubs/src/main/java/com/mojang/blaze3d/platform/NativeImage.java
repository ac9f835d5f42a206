// Stand-in for the game's NativeImage, written for moretransport_evdemex.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.*;
import javax.imageio.ImageIO;

public final class NativeImage implements AutoCloseable {
    private final int width, height;

    public NativeImage(int width, int height, boolean useCalloc) {
        this.width = width;
        this.height = height;
    }

    /** A blank PNG of this size. */
    public void writeToFile(Path path) throws IOException {
        if (path.getParent() != null) Files.createDirectories(path.getParent());
        ImageIO.write(new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_ARGB), "png", path.toFile());
    }

    /**
     * Closing frees nothing in this stub; the game's NativeImage releases its native pixel memory.
     */
    public void close() { }
}
