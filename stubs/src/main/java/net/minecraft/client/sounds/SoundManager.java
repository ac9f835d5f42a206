// Stand-in for the game's SoundManager, written for moretransport_evdemex.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;

/** No audio: keeps every sound started, and ticks the tickable ones until they stop. */
public class SoundManager {
    public final List<SoundInstance> played = new ArrayList<>();
    public final List<TickableSoundInstance> playing = new ArrayList<>();

    public void play(SoundInstance sound) {
        if (sound.getVolume() > 0.0F || sound.canStartSilent()) {
            played.add(sound);
            if (sound instanceof TickableSoundInstance t && !t.isStopped()) {
                playing.add(t);
            }
        }
    }

    public void tick() {
        List.copyOf(playing).forEach(TickableSoundInstance::tick);
        playing.removeIf(TickableSoundInstance::isStopped);
    }
}
