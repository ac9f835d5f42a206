// Stand-in for the game's TickableSoundInstance, written for moretransport_evdemex.
package net.minecraft.client.resources.sounds;

public interface TickableSoundInstance extends SoundInstance {
    boolean isStopped();

    void tick();
}
