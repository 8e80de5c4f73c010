// Stand-in for Minecraft's XoroshiroRandomSource: only what the mod calls.
package net.minecraft.world.level.levelgen;

import net.minecraft.util.RandomSource;

/** A xoroshiro128++ generator; the 64-bit seed is spread over the 128-bit state with SplitMix64. */
public class XoroshiroRandomSource implements RandomSource {
    private long seedLo;
    private long seedHi;
    private double nextGaussian;
    private boolean haveNextGaussian;

    public XoroshiroRandomSource(long seed) {
        setSeed(seed);
    }

    public XoroshiroRandomSource(long seedLo, long seedHi) {
        this.seedLo = seedLo;
        this.seedHi = seedHi;
        if ((seedLo | seedHi) == 0L) {
            this.seedLo = 0x9E3779B97F4A7C15L;
            this.seedHi = 0x6A09E667F3BCC909L;
        }
    }

    private static long splitMix(long z) {
        z = (z ^ z >>> 30) * 0xBF58476D1CE4E5B9L;
        z = (z ^ z >>> 27) * 0x94D049BB133111EBL;
        return z ^ z >>> 31;
    }

    @Override
    public void setSeed(long seed) {
        // Spreads the seed with different mixing from Minecraft's, which XORs the seed with a
        // constant before mixing, so one seed gives other numbers than the game does.
        seedLo = splitMix(seed + 0x9E3779B97F4A7C15L);
        seedHi = splitMix(seed + 2 * 0x9E3779B97F4A7C15L);
        if ((seedLo | seedHi) == 0L) {
            seedLo = 0x9E3779B97F4A7C15L;
        }
        haveNextGaussian = false;
    }

    @Override
    public RandomSource fork() {
        return new XoroshiroRandomSource(nextLong(), nextLong());
    }

    @Override
    public long nextLong() {
        long s0 = seedLo;
        long s1 = seedHi;
        long result = Long.rotateLeft(s0 + s1, 17) + s0;
        s1 ^= s0;
        seedLo = Long.rotateLeft(s0, 49) ^ s1 ^ s1 << 21;
        seedHi = Long.rotateLeft(s1, 28);
        return result;
    }

    @Override
    public int nextInt() {
        return (int) nextLong();
    }

    /** Lemire's multiply-and-reject: unbiased in [0, bound). */
    @Override
    public int nextInt(int bound) {
        if (bound <= 0) {
            throw new IllegalArgumentException("Bound must be positive");
        }
        long r = Integer.toUnsignedLong(nextInt());
        long m = r * bound;
        long low = m & 0xFFFFFFFFL;
        if (low < bound) {
            long threshold = Integer.remainderUnsigned(-bound, bound);
            while (low < threshold) {
                r = Integer.toUnsignedLong(nextInt());
                m = r * bound;
                low = m & 0xFFFFFFFFL;
            }
        }
        return (int) (m >>> 32);
    }

    @Override
    public boolean nextBoolean() {
        return (nextLong() & 1L) != 0L;
    }

    @Override
    public float nextFloat() {
        return (nextLong() >>> 40) * 0x1.0p-24F;
    }

    @Override
    public double nextDouble() {
        return (nextLong() >>> 11) * 0x1.0p-53;
    }

    /** Marsaglia's polar method. */
    @Override
    public double nextGaussian() {
        if (haveNextGaussian) {
            haveNextGaussian = false;
            return nextGaussian;
        }
        double v1;
        double v2;
        double s;
        do {
            v1 = 2.0 * nextDouble() - 1.0;
            v2 = 2.0 * nextDouble() - 1.0;
            s = v1 * v1 + v2 * v2;
        } while (s >= 1.0 || s == 0.0);
        double multiplier = Math.sqrt(-2.0 * Math.log(s) / s);
        nextGaussian = v2 * multiplier;
        haveNextGaussian = true;
        return v1 * multiplier;
    }
}
