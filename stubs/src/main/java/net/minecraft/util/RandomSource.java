// Stand-in for the game's RandomSource, written for moretransport_evdemex.
package net.minecraft.util;

import java.util.Random;

/**
 * Has no setSeed, fork or nextGaussian, unlike the game's.
 */
public interface RandomSource {
    static RandomSource create() { return wrap(new Random()); }
    static RandomSource create(long seed) { return wrap(new Random(seed)); }

    private static RandomSource wrap(Random r) {
        return new RandomSource() {
            public int nextInt(int bound) { return r.nextInt(bound); }
            public float nextFloat() { return r.nextFloat(); }
            public double nextDouble() { return r.nextDouble(); }
            public boolean nextBoolean() { return r.nextBoolean(); }
        };
    }

    int nextInt(int bound);
    float nextFloat();
    double nextDouble();
    boolean nextBoolean();
}
