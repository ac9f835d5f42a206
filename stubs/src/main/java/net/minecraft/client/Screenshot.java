// Stand-in for the game's Screenshot, written for moretransport_evdemex.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.NativeImage;
import java.io.File;
import java.io.IOException;
import java.util.function.Consumer;
import net.minecraft.network.chat.Component;

public class Screenshot {
    public static void grab(File gameDirectory, String name, RenderTarget target, Consumer<Component> messages) {
        File file = new File(gameDirectory, "screenshots/" + name);
        try (NativeImage image = takeScreenshot(target)) {
            image.writeToFile(file.toPath());
            messages.accept(Component.translatable("screenshot.success", file.getName()));
        } catch (IOException e) {
            messages.accept(Component.translatable("screenshot.failure", e.getMessage()));
        }
    }

    /**
     * Reads no pixels, so the image stays blank, whereas the game copies the target's colour
     * texture.
     */
    public static NativeImage takeScreenshot(RenderTarget target) { return new NativeImage(target.width, target.height, false); }
}
