// Stand-in for the game's MinecraftServer, written for moretransport_evdemex.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.Queue;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.Difficulty;

public class MinecraftServer {
    private final PlayerList playerList = new PlayerList();
    private Difficulty difficulty = Difficulty.NORMAL;
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public PlayerList getPlayerList() {
        return playerList;
    }

    /** Hands the task to the server: it runs on the server's next turn of the loader's tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** The server's turn: runs the tasks handed to it, in order. */
    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
    }

    public void setDifficulty(Difficulty difficulty, boolean forced) {
        this.difficulty = difficulty;
    }

    public Difficulty getDifficulty() {
        return difficulty;
    }
}
