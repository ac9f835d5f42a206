package com.evdemex.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.tags.FluidTags;

/** Sprites du jet : des gouttes et un embrun pour la trainée. */
public final class JetParticle {

    private JetParticle() {}

    /** Une goutte rejetée ou un peu d'écume, lestée de gravité. */
    public static final class Goutte extends TextureSheetParticle {

        private Goutte(ClientLevel monde, double x, double y, double z,
                       double vx, double vy, double vz, SpriteSet sprites) {
            super(monde, x, y, z);
            this.xd = vx;
            this.yd = vy;
            this.zd = vz;
            this.gravity = 0.85F;
            this.friction = 0.95F;
            this.lifetime = 16 + random.nextInt(14);
            this.quadSize *= 0.9F + random.nextFloat() * 1.1F;

            // Blanc bleuté, un peu plus clair ou plus terne au hasard.
            float blanc = 0.92F + random.nextFloat() * 0.08F;
            setColor(blanc, blanc, 1.0F);
            pickSprite(sprites);
        }

        @Override
        public void tick() {
            super.tick();
            if (this.removed) {
                return;
            }
            // Qui retombe dans l'eau y meurt aussitôt : elle ne flotte pas dessus.
            if (this.yd < 0.0
                    && this.level.getFluidState(BlockPos.containing(this.x, this.y, this.z)).is(FluidTags.WATER)) {
                remove();
                return;
            }
            // S'éteint en se ramassant plutôt qu'en fondu.
            if (this.age > this.lifetime - 5) {
                this.quadSize *= 0.8F;
            }
        }

        @Override
        public ParticleRenderType getRenderType() {
            return ParticleRenderType.PARTICLE_SHEET_OPAQUE;
        }

        /** Usine liée au type. */
        public static final class Fabrique implements ParticleProvider<SimpleParticleType> {

            private final SpriteSet sprites;

            public Fabrique(SpriteSet sprites) {
                this.sprites = sprites;
            }

            @Override
            public Particle createParticle(SimpleParticleType type, ClientLevel monde,
                                           double x, double y, double z,
                                           double vx, double vy, double vz) {
                return new Goutte(monde, x, y, z, vx, vy, vz, this.sprites);
            }
        }
    }

    /** Une volute d'embrun derrière la poupe. Elle ne tombe pas, elle se dissipe. */
    public static final class Embrun extends TextureSheetParticle {

        private final SpriteSet sprites;
        private final float tailleFinale;

        private Embrun(ClientLevel monde, double x, double y, double z,
                       double vx, double vy, double vz, SpriteSet sprites) {
            super(monde, x, y, z);
            this.sprites = sprites;
            this.xd = vx;
            this.yd = vy;
            this.zd = vz;
            this.gravity = -0.02F;   // à peine : elle monte doucement
            this.friction = 0.88F;
            this.hasPhysics = false; // aucune collision
            this.lifetime = 22 + random.nextInt(16);
            this.quadSize = 0.35F + random.nextFloat() * 0.2F;
            this.tailleFinale = this.quadSize * (1.6F + random.nextFloat() * 0.6F);

            // Écume : blanc bleuté.
            setColor(0.95F, 0.97F, 1.0F);
            this.alpha = 0.28F;
            setSpriteFromAge(sprites);
        }

        @Override
        public void tick() {
            super.tick();
            if (this.removed) {
                return;
            }
            setSpriteFromAge(this.sprites);

            // S'élargit vers sa taille finale et pâlit ensemble : un panache qui se dissout.
            float u = this.age / (float) this.lifetime;
            this.quadSize += (this.tailleFinale - this.quadSize) * 0.08F;
            this.alpha = 0.28F * (1.0F - u * u);
        }

        @Override
        public ParticleRenderType getRenderType() {
            return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
        }

        /** Usine liée au type. */
        public static final class Fabrique implements ParticleProvider<SimpleParticleType> {

            private final SpriteSet sprites;

            public Fabrique(SpriteSet sprites) {
                this.sprites = sprites;
            }

            @Override
            public Particle createParticle(SimpleParticleType type, ClientLevel monde,
                                           double x, double y, double z,
                                           double vx, double vy, double vz) {
                return new Embrun(monde, x, y, z, vx, vy, vz, this.sprites);
            }
        }
    }
}
