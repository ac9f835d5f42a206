// Stand-in for the game's DeltaTracker, written for moretransport_evdemex.
package net.minecraft.client;

public interface DeltaTracker {
    float getGameTimeDeltaPartialTick(boolean runsNormally);

    record DefaultValue(float value) implements DeltaTracker {
        public float getGameTimeDeltaPartialTick(boolean runsNormally) { return value; }
    }
}
