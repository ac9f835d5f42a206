// Stand-in for the game's IntegratedServer, written for moretransport_evdemex.
package net.minecraft.client.server;

import net.minecraft.server.MinecraftServer;

public class IntegratedServer extends MinecraftServer {
}
