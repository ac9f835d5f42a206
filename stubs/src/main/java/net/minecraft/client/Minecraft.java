// Stand-in for the game's Minecraft, written for moretransport_evdemex.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.Window;
import java.io.File;
import java.util.*;
import net.minecraft.client.color.item.ItemColor;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.resources.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;

/** No window, no sound card: what is shown or played is recorded. */
public class Minecraft {
    public static final boolean ON_OSX = System.getProperty("os.name", "").toLowerCase(Locale.ROOT).contains("mac");
    private static Minecraft instance;

    {
        instance = this; // first, so the parts built below can reach the client
    }

    public LocalPlayer player;
    public ClientLevel level;
    public MultiPlayerGameMode gameMode;
    public Screen screen;
    public IntegratedServer singleplayerServer; // set by the loader
    public final File gameDirectory;
    public final Options options = new Options();
    public final ParticleEngine particleEngine = new ParticleEngine();
    public final GameRenderer gameRenderer = new GameRenderer();
    public final Font font = new Font();
    /** Filled by RegisterClientReloadListenersEvent and RegisterColorHandlersEvent.Item. */
    public final List<PreparableReloadListener> reloadListeners = new ArrayList<>();
    public final Map<Item, ItemColor> itemColors = new HashMap<>();
    private final ResourceManager resourceManager = ResourceManager.classpath("assets");
    private final SoundManager soundManager = new SoundManager();
    private final Window window = new Window(854, 480);
    private final TextureManager textureManager = new TextureManager(resourceManager);
    private final ModelManager modelManager = new ModelManager();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final EntityRenderDispatcher entityRenderDispatcher =
            new EntityRenderDispatcher(itemRenderer, blockRenderer, modelManager, font);
    private RenderTarget mainRenderTarget = new TextureTarget(window.getWidth(), window.getHeight(), true, ON_OSX);
    private Entity cameraEntity;
    /** Cleared by stop(); the loader sets it again when it starts a new world. */
    public boolean running = true;

    public Minecraft(File gameDirectory) { this.gameDirectory = gameDirectory; }
    public static Minecraft getInstance() { return instance; }

    /**
     * Runs at once and calls only ResourceManagerReloadListener instances, skipping other
     * listeners; the game reloads packs asynchronously through every listener and returns a
     * CompletableFuture.
     */
    public void reloadResourcePacks() {
        for (PreparableReloadListener listener : reloadListeners) {
            if (listener instanceof ResourceManagerReloadListener simple) {
                simple.onResourceManagerReload(resourceManager);
            }
        }
    }

    /**
     * The old screen gets no removed() call in this stub, unlike the game, which notifies the
     * screen being replaced.
     */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, window.getWidth(), window.getHeight());
        }
    }

    public Entity getCameraEntity() { return cameraEntity != null ? cameraEntity : player; }
    public void setCameraEntity(Entity entity) { cameraEntity = entity; }
    public IntegratedServer getSingleplayerServer() { return singleplayerServer; }
    public void stop() { running = false; }
    public boolean isRunning() { return running; }
    public ResourceManager getResourceManager() { return resourceManager; }
    public SoundManager getSoundManager() { return soundManager; }
    public Window getWindow() { return window; }
    public TextureManager getTextureManager() { return textureManager; }
    public ModelManager getModelManager() { return modelManager; }
    public ItemRenderer getItemRenderer() { return itemRenderer; }
    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }
    public RenderTarget getMainRenderTarget() { return mainRenderTarget; }
}
