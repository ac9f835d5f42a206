// Stand-in for the game's PlayerRideableJumping, written for moretransport_evdemex.
package net.minecraft.world.entity;

public interface PlayerRideableJumping {
    void onPlayerJump(int force);
    boolean canJump();
    void handleStartJump(int force);
    void handleStopJump();
}
