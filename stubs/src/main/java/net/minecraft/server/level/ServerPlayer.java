// Stand-in for the game's ServerPlayer, written for moretransport_evdemex.
package net.minecraft.server.level;

import io.netty.buffer.Unpooled;
import java.util.OptionalInt;
import java.util.UUID;
import java.util.function.Consumer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameType;
import net.neoforged.fml.loading.Loader;

public class ServerPlayer extends Player {
    private int containerCounter;
    private GameType gameType = GameType.SURVIVAL;

    /** Deviation: the game takes a server, GameProfile and client information. */
    public ServerPlayer(ServerLevel level, UUID id) { super(level, id); }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }
    public MinecraftServer getServer() { return serverLevel().getServer(); }
    public int nextContainerCounter() { return containerCounter = containerCounter % 100 + 1; }

    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        // Does not close an already open menu first, as the game does.
        AbstractContainerMenu menu = provider.createMenu(nextContainerCounter(), getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), registryAccess());
        extraData.accept(buf);
        containerMenu = menu;
        Loader.openScreen(this, menu, provider.getDisplayName(), buf);
        return OptionalInt.of(menu.containerId);
    }

    public boolean setGameMode(GameType type) {
        if (type == gameType) return false;
        gameType = type;
        // Sets only mayfly and instabuild, and only for creative, where the game also sets
        // invulnerable and handles spectator flight.
        getAbilities().mayfly = getAbilities().instabuild = type == GameType.CREATIVE;
        onUpdateAbilities();
        return true;
    }
    /** Deviation: stays in its level (one per side here). */
    public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        stopRiding();
        moveTo(x, y, z, yRot, xRot);
        setYHeadRot(yRot);
    }
}
