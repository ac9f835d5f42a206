// Stand-in for the game's ClientLevel, written for moretransport_evdemex.
package net.minecraft.client.multiplayer;

import java.util.*;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.*;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public final List<AddedParticle> particles = new ArrayList<>();

    public record AddedParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {}

    public ClientLevel() { super(true); }

    public Iterable<Entity> entitiesForRendering() { return getEntities(); }

    @Override
    public void addParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        particles.add(new AddedParticle(options, x, y, z, xd, yd, zd));
        Minecraft.getInstance().particleEngine.createParticle(options, x, y, z, xd, yd, zd);
    }

    /**
     * distanceDelay is ignored in this stub; when it is true, the game delays a sound by its
     * distance from the listener.
     */
    @Override
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume,
                               float pitch, boolean distanceDelay) {
        Minecraft.getInstance().getSoundManager().play(
                new SimpleSoundInstance(sound, source, volume, pitch, RandomSource.create(random.nextInt(Integer.MAX_VALUE)), x, y, z));
    }
}
