// Stand-in for FML's mod loading and the game's main loop (client with its integrated server), written for moretransport_evdemex.
package net.neoforged.fml.loading;

import io.netty.buffer.Unpooled;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HasCustomInventoryScreen;
import net.minecraft.world.entity.PlayerRideableJumping;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Does FML's part (finds the mods by their neoforge.mods.toml, builds each with its own bus, registers its
 * {@link EventBusSubscriber} classes, posts the registrations) and the game's (a client with an integrated
 * server: one level on each side, a player, ticks and frames, and the network between the two sides).
 * A JVM loads the mods once: {@link #get()}; {@link #newWorld()} starts a fresh pair of levels.
 */
public final class Loader {
    private static final Pattern MOD_ID = Pattern.compile("\\[\\[mods]][^\\[]*?modId\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL);
    private static Loader instance;

    public final IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
    public final IEventBus gameBus = NeoForge.EVENT_BUS;
    public final List<Object> mods = new ArrayList<>();
    public final Minecraft minecraft;
    public final IntegratedServer server = new IntegratedServer();
    /** Models asked for by ModelEvent.RegisterAdditional. */
    public final Set<ModelResourceLocation> additionalModels = new HashSet<>();
    /** What the last frame drew. */
    public MultiBufferSource.BufferSource frame = new MultiBufferSource.BufferSource();
    public ServerLevel serverLevel;
    public ClientLevel clientLevel;
    public ServerPlayer serverPlayer;
    public LocalPlayer player;
    private int jumpTicks;
    private boolean inventoryKeyWasDown;

    public static synchronized Loader get() {
        if (instance == null) {
            instance = new Loader(new File(System.getProperty("evdemex.gameDir", "run")));
        }
        return instance;
    }

    private Loader(File gameDirectory) {
        bootstrap();
        try {
            Enumeration<URL> descriptors = getClass().getClassLoader().getResources("META-INF/neoforge.mods.toml");
            while (descriptors.hasMoreElements()) {
                loadMod(descriptors.nextElement());
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Mod loading failed", e);
        }
        for (Registry<?> registry : BuiltInRegistries.REGISTRIES.values()) {
            modBus.post(new RegisterEvent(registry.key()));
        }
        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new RegisterCapabilitiesEvent());

        minecraft = new Minecraft(gameDirectory);
        minecraft.singleplayerServer = server;
        modBus.post(new RegisterParticleProvidersEvent(minecraft.particleEngine));
        modBus.post(new ModelEvent.RegisterAdditional(additionalModels));
        minecraft.getModelManager().registerAdditional(additionalModels);
        modBus.post(new RegisterClientReloadListenersEvent(minecraft.reloadListeners));
        modBus.post(new RegisterMenuScreensEvent());
        modBus.post(new RegisterColorHandlersEvent.Item(minecraft.itemColors));
        modBus.post(new EntityRenderersEvent.RegisterRenderers(minecraft.getEntityRenderDispatcher()));
        minecraft.reloadResourcePacks();
        newWorld();
    }

    /** The game's bootstrap: the vanilla contents register themselves. */
    private static void bootstrap() {
        for (String holder : new String[] { "net.minecraft.world.level.block.Blocks", "net.minecraft.world.level.material.Fluids",
                "net.minecraft.world.item.Items", "net.minecraft.sounds.SoundEvents", "net.minecraft.core.particles.ParticleTypes",
                "net.minecraft.world.entity.EntityType" }) {
            try {
                Class.forName(holder, true, Loader.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Builds the mod of one descriptor with the mod bus, and registers its subscribers on the bus of their events. */
    private void loadMod(URL descriptor) throws IOException, ReflectiveOperationException {
        String toml;
        try (InputStream in = descriptor.openStream()) {
            toml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Only the first [[mods]] entry's modId is read, so a descriptor that lists several mods
        // yields one mod here, while FML builds every mod the file lists.
        Matcher m = MOD_ID.matcher(toml);
        if (!m.find()) {
            return;
        }
        String modId = m.group(1);
        List<Class<?>> subscribers = new ArrayList<>();
        for (String name : classNames(descriptor)) {
            Class<?> type = Class.forName(name, false, getClass().getClassLoader());
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) {
                mods.add(construct(type));
            }
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && (subscriber.modid().isEmpty() || subscriber.modid().equals(modId))
                    && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                subscribers.add(type);
            }
        }
        // The NeoForge 21.1 build this loader acts as: -Dneoforge.version, 21.1.181 unless set.
        String build = System.getProperty("neoforge.version", "21.1.181");
        // Only the number after the last dot is compared, so a build written as 22.0.5 counts as
        // older than 21.1.181 and takes the bus() rule alone.
        boolean byEvents = Integer.parseInt(build.substring(build.lastIndexOf('.') + 1)) >= 181;
        for (Class<?> type : subscribers) {
            boolean modEvents = type.getAnnotation(EventBusSubscriber.class).bus() == EventBusSubscriber.Bus.MOD || byEvents
                    && Arrays.stream(type.getDeclaredMethods()).filter(x -> x.isAnnotationPresent(SubscribeEvent.class))
                    .anyMatch(x -> IModBusEvent.class.isAssignableFrom(x.getParameterTypes()[0]));
            (modEvents ? modBus : gameBus).register(type);
        }
    }

    private Object construct(Class<?> type) throws ReflectiveOperationException {
        for (Constructor<?> c : type.getConstructors()) {
            Object[] args = new Object[c.getParameterCount()];
            Class<?>[] params = c.getParameterTypes();
            for (int i = 0; i < args.length; i++) {
                // Only IEventBus and Dist arguments are supplied, so a constructor that also asks
                // for a ModContainer is skipped here, though FML fills that parameter too.
                args[i] = params[i] == IEventBus.class ? modBus : params[i] == Dist.class ? Dist.CLIENT : null;
            }
            if (Arrays.stream(args).allMatch(a -> a != null)) {
                return c.newInstance(args);
            }
        }
        throw new IllegalStateException("No constructor of " + type + " that the loader can call");
    }

    /** The classes beside a descriptor, in its folder or its jar. */
    private static List<String> classNames(URL descriptor) throws IOException {
        List<String> names = new ArrayList<>();
        if (descriptor.getProtocol().equals("jar")) {
            ((JarURLConnection) descriptor.openConnection()).getJarFile().stream().map(e -> e.getName())
                    .filter(n -> n.endsWith(".class") && !n.contains("module-info")).forEach(n -> names.add(n));
        } else {
            Path root;
            try {
                root = Path.of(descriptor.toURI()).getParent().getParent();
            } catch (java.net.URISyntaxException e) {
                throw new IOException(e);
            }
            try (Stream<Path> files = Files.walk(root)) {
                files.filter(p -> p.toString().endsWith(".class")).forEach(p -> names.add(root.relativize(p).toString()));
            }
        }
        return names.stream().map(n -> n.substring(0, n.length() - 6).replace('/', '.').replace('\\', '.')).toList();
    }

    /** A fresh server level and its client twin, with one player standing at the origin, the game running again. */
    public void newWorld() {
        serverLevel = new ServerLevel(server);
        clientLevel = new ClientLevel();
        UUID id = UUID.randomUUID();
        server.getPlayerList().getPlayers().clear();
        serverPlayer = new ServerPlayer(serverLevel, id);
        player = new LocalPlayer(clientLevel, id);
        player.setId(serverPlayer.getId());
        server.getPlayerList().add(serverPlayer);
        serverLevel.addFreshEntity(serverPlayer);
        clientLevel.addFreshEntity(player);
        minecraft.running = true;
        minecraft.level = clientLevel;
        minecraft.player = player;
        minecraft.gameMode = new MultiPlayerGameMode(minecraft);
        minecraft.setCameraEntity(null);
        minecraft.setScreen(null);
        var o = minecraft.options;
        for (var key : List.of(o.keyUp, o.keyDown, o.keyLeft, o.keyRight, o.keyJump, o.keyShift, o.keyInventory)) {
            key.setDown(false);
        }
        minecraft.getSoundManager().played.clear();
        minecraft.getSoundManager().playing.clear();
        minecraft.particleEngine.particles.clear();
    }

    /** Runs ticks (one frame each) until the count is reached or the game is stopped. */
    public void run(int ticks) {
        for (int i = 0; i < ticks && minecraft.isRunning(); i++) {
            tick();
        }
    }

    /** One game tick: the client's input reaches the server, the server runs its tasks and ticks, its changes reach the client, the client ticks, a frame is drawn. */
    public void tick() {
        toServer();
        double x = serverPlayer.getX(), y = serverPlayer.getY(), z = serverPlayer.getZ();
        server.runTasks();
        serverLevel.tickEntities();
        if (serverPlayer.containerMenu != serverPlayer.inventoryMenu && !serverPlayer.containerMenu.stillValid(serverPlayer)) {
            closeContainer();
        }
        toClient(x != serverPlayer.getX() || y != serverPlayer.getY() || z != serverPlayer.getZ());
        clientTick();
        // Each tick draws exactly one frame, always at partial tick 1, so no frames fall between
        // ticks as they do in the game's own loop.
        frame(1.0F);
    }

    /** What the client sends: the player's input, look and position, and the vehicle it drives. */
    private void toServer() {
        serverPlayer.zza = player.zza;
        serverPlayer.setShiftKeyDown(player.isShiftKeyDown());
        // The client's position is taken as reported, for the player and below for a driven
        // vehicle; the game's server checks such moves and rejects ones it finds too fast.
        if (!serverPlayer.isPassenger()) {
            serverPlayer.setPos(player.getX(), player.getY(), player.getZ());
        }
        serverPlayer.setYRot(player.getYRot());
        serverPlayer.setXRot(player.getXRot());
        Entity driven = player.getVehicle();
        Entity vehicle = driven == null ? null : serverLevel.getEntity(driven.getId());
        if (vehicle != null && driven.getControllingPassenger() == player) {
            vehicle.setPos(driven.getX(), driven.getY(), driven.getZ());
            vehicle.setYRot(driven.getYRot());
            vehicle.setDeltaMovement(driven.getDeltaMovement());
        }
    }

    /** What the server sends: new entities, their synched data, moves, riding, removals. */
    private void toClient(boolean playerTeleported) {
        player.getAbilities().mayfly = serverPlayer.getAbilities().mayfly;
        player.getAbilities().flying = serverPlayer.getAbilities().flying;
        for (BlockPos pos : serverLevel.changedBlocks) {
            clientLevel.setBlock(pos, serverLevel.getBlockState(pos), 0);
        }
        serverLevel.changedBlocks.clear();
        AbstractContainerMenu open = serverPlayer.containerMenu;
        if (player.containerMenu.containerId == open.containerId && open != serverPlayer.inventoryMenu) {
            // Every slot of the open menu is copied on each tick, changed or not, where the game
            // sends only the slots that differ from what the client last received.
            for (int i = 0; i < open.slots.size(); i++) {
                player.containerMenu.getSlot(i).set(open.getSlot(i).getItem().copy());
            }
        }
        for (Entity e : serverLevel.getEntities()) {
            Entity twin = clientLevel.getEntity(e.getId());
            SynchedEntityData data = e.getEntityData();
            if (twin == null) {
                twin = e.getType().create(clientLevel);
                twin.setId(e.getId());
                twin.setUUID(e.getUUID());
                twin.moveTo(e.getX(), e.getY(), e.getZ(), e.getYRot(), e.getXRot());
                data.packDirty();
                var values = data.getNonDefaultValues();
                if (values != null) {
                    twin.getEntityData().assignValues(values);
                }
                clientLevel.addFreshEntity(twin);
            } else {
                var dirty = data.packDirty();
                if (dirty != null) {
                    twin.getEntityData().assignValues(dirty);
                }
            }
            // Entities the client does not move jump to the server's position on every tick, where
            // the game sends moves at each entity type's update interval and the client
            // interpolates between them.
            boolean clientMoves = twin == player ? !playerTeleported : twin.getControllingPassenger() == player;
            if (!clientMoves) {
                twin.setPos(e.getX(), e.getY(), e.getZ());
                twin.setYRot(e.getYRot());
                twin.setXRot(e.getXRot());
                twin.setDeltaMovement(e.getDeltaMovement());
            }
            Entity vehicle = e.getVehicle() == null ? null : clientLevel.getEntity(e.getVehicle().getId());
            if (vehicle != twin.getVehicle()) {
                twin.stopRiding();
                if (vehicle != null) {
                    twin.startRiding(vehicle, true);
                }
            }
        }
        for (Entity twin : clientLevel.getEntities()) {
            Entity e = serverLevel.getEntity(twin.getId());
            if (e == null || e.isRemoved()) {
                twin.discard();
            }
        }
    }

    /** The client's tick: key presses the server hears of, the level, sounds, particles, then ClientTickEvent.Post. */
    private void clientTick() {
        boolean inventoryKey = minecraft.options.keyInventory.isDown();
        // Without such a vehicle the key does nothing here, whereas the game opens the player's
        // own inventory screen.
        if (inventoryKey && !inventoryKeyWasDown && player.getVehicle() instanceof HasCustomInventoryScreen) {
            Entity vehicle = serverPlayer.getVehicle();
            if (vehicle instanceof HasCustomInventoryScreen screen) {
                screen.openCustomInventoryScreen(serverPlayer);
            }
        }
        inventoryKeyWasDown = inventoryKey;
        ridingJump();
        clientLevel.tickEntities();
        minecraft.getSoundManager().tick();
        minecraft.particleEngine.tick();
        gameBus.post(new ClientTickEvent.Post());
    }

    /** Holding jump on a jumpable mount charges a jump, released it is sent with its force (1 to 100). */
    private void ridingJump() {
        if (!(player.getVehicle() instanceof PlayerRideableJumping)) {
            jumpTicks = 0;
            return;
        }
        if (minecraft.options.keyJump.isDown()) {
            jumpTicks++;
            return;
        }
        if (jumpTicks > 0 && serverPlayer.getVehicle() instanceof PlayerRideableJumping mount) {
            // Each held tick adds 10, capped at 100, so 15 ticks give 100; the game's jump scale
            // peaks at 10 ticks and then falls toward 80, giving about 83 for 15 ticks.
            int force = Math.min(100, jumpTicks * 10);
            if (mount.canJump()) {
                mount.handleStartJump(force);
            }
        }
        jumpTicks = 0;
    }

    /** A frame: RenderFrameEvent.Pre, then the level seen from the camera; {@link #frame} keeps what it drew. */
    public void frame(float partialTick) {
        DeltaTracker delta = new DeltaTracker.DefaultValue(partialTick);
        gameBus.post(new RenderFrameEvent.Pre(delta));
        minecraft.gameRenderer.renderLevel(delta);
        frame = minecraft.gameRenderer.lastPass.buffers();
    }

    /** The network's open-screen packet: the client builds the menu from the buffer through the type's factory and shows its screen. */
    public static void openScreen(ServerPlayer player, AbstractContainerMenu menu, Component title, RegistryFriendlyByteBuf buf) {
        Minecraft mc = Minecraft.getInstance();
        RegistryFriendlyByteBuf received = new RegistryFriendlyByteBuf(Unpooled.copiedBuffer(buf.source()), mc.level.registryAccess());
        AbstractContainerMenu clientMenu = menu.getType().create(menu.containerId, mc.player.getInventory(), received);
        MenuScreens.open(clientMenu, title);
    }

    /** The server closes the player's menu and the client its screen. */
    public void closeContainer() {
        // The menus are only swapped; unlike the game's closeContainer, the open menu's removed is
        // not called.
        serverPlayer.containerMenu = serverPlayer.inventoryMenu;
        player.containerMenu = player.inventoryMenu;
        minecraft.setScreen(null);
    }
}
