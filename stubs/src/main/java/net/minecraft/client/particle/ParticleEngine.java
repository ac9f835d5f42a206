// Stand-in for the game's ParticleEngine, written for moretransport_evdemex.
package net.minecraft.client.particle;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.Reader;
import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.util.RandomSource;

public class ParticleEngine {
    public final List<Particle> particles = new ArrayList<>();
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();

    /** The sprites are named by assets/<ns>/particles/<path>.json {"textures": [...]}. */
    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        ResourceLocation id = BuiltInRegistries.PARTICLE_TYPE.getKey(type);
        List<TextureAtlasSprite> sprites = new ArrayList<>();
        // Sprites are read once at registration and never stitched into an atlas, unlike the game,
        // which loads them on each resource reload.
        Optional<Resource> json = Minecraft.getInstance().getResourceManager().getResource(
                ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "particles/" + id.getPath() + ".json"));
        if (json.isPresent()) {
            try (Reader reader = json.get().openAsReader()) {
                for (JsonElement e : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("textures")) {
                    sprites.add(new TextureAtlasSprite(ResourceLocation.parse(e.getAsString())));
                }
            } catch (Exception e) {
                throw new IllegalStateException("Bad particle definition " + id, e);
            }
        }
        providers.put(type, registration.create(new Sprites(sprites)));
    }

    @SuppressWarnings("unchecked")
    public Particle createParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        var provider = (ParticleProvider<ParticleOptions>) providers.get(options.getType());
        Particle p = provider == null ? null : provider.createParticle(options, Minecraft.getInstance().level, x, y, z, xd, yd, zd);
        if (p != null) {
            // Added at once with no cap; the game queues new particles for the next tick and keeps
            // at most 16384 per render type.
            particles.add(p);
        }
        return p;
    }

    public void tick() {
        List.copyOf(particles).forEach(Particle::tick);
        particles.removeIf(p -> !p.isAlive());
    }

    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    private record Sprites(List<TextureAtlasSprite> list) implements SpriteSet {
        public TextureAtlasSprite get(int age, int lifetime) {
            return list.isEmpty() ? null : list.get(Math.min(age, lifetime) * (list.size() - 1) / Math.max(1, lifetime));
        }

        public TextureAtlasSprite get(RandomSource random) {
            return list.isEmpty() ? null : list.get(random.nextInt(list.size()));
        }
    }
}
