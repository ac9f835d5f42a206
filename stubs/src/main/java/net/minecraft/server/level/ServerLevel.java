// Stand-in for the game's ServerLevel, written for moretransport_evdemex.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final BlockPos spawn = new BlockPos(0, 64, 0);
    private long dayTime;
    private boolean raining, thundering;

    public ServerLevel(MinecraftServer server) { super(false); this.server = server; }

    @Override
    public MinecraftServer getServer() { return server; }

    public BlockPos getSharedSpawnPos() { return spawn; }
    public long getDayTime() { return dayTime; }
    public void setDayTime(long time) { dayTime = time; }
    public boolean isRaining() { return raining; }
    public boolean isThundering() { return thundering; }

    /**
     * Ignores both durations, which the game stores and counts down to end the weather.
     */
    public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        this.raining = raining;
        this.thundering = thundering;
    }
}
