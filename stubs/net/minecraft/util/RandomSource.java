// Stand-in for Minecraft's RandomSource: only what the mod calls.
package net.minecraft.util;

import net.minecraft.world.level.levelgen.XoroshiroRandomSource;

public interface RandomSource {
    static RandomSource create() {
        return new XoroshiroRandomSource(System.nanoTime() ^ Thread.currentThread().threadId() * 0x9E3779B97F4A7C15L);
    }

    static RandomSource create(long seed) {
        return new XoroshiroRandomSource(seed);
    }

    RandomSource fork();

    void setSeed(long seed);

    int nextInt();

    /** Uniform in [0, bound); bound must be positive. */
    int nextInt(int bound);

    /** Uniform in [origin, bound); throws when origin >= bound. */
    default int nextInt(int origin, int bound) {
        if (origin >= bound) {
            throw new IllegalArgumentException("bound - origin is non positive");
        }
        return origin + nextInt(bound - origin);
    }

    default int nextIntBetweenInclusive(int min, int max) {
        return nextInt(max - min + 1) + min;
    }

    long nextLong();

    boolean nextBoolean();

    float nextFloat();

    double nextDouble();

    double nextGaussian();

    default double triangle(double center, double spread) {
        return center + spread * (nextDouble() - nextDouble());
    }
}
