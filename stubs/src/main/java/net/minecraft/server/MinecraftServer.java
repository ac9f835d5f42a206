// Stand-in for the game's MinecraftServer, written for moretransport_evdemex.
package net.minecraft.server;

import net.minecraft.server.players.PlayerList;
import net.minecraft.world.Difficulty;

public class MinecraftServer {
    private final PlayerList playerList = new PlayerList();
    private Difficulty difficulty = Difficulty.NORMAL;

    public PlayerList getPlayerList() {
        return playerList;
    }

    /** Runs the task on the server; the stand-in has one thread, so it runs now. */
    public void execute(Runnable task) {
        task.run();
    }

    public void setDifficulty(Difficulty difficulty, boolean forced) {
        this.difficulty = difficulty;
    }

    public Difficulty getDifficulty() {
        return difficulty;
    }
}
