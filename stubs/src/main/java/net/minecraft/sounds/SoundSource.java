// Stand-in for the game's SoundSource, written for moretransport_evdemex.
package net.minecraft.sounds;

public enum SoundSource {
    MASTER, BLOCKS, NEUTRAL, PLAYERS, AMBIENT
}
