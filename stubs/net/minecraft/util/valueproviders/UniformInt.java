// Stand-in for Minecraft's UniformInt: only what the mod calls.
package net.minecraft.util.valueproviders;

import net.minecraft.util.RandomSource;

/** A uniformly drawn int in [min, max]. */
public final class UniformInt {
    private final int minInclusive;
    private final int maxInclusive;

    private UniformInt(int minInclusive, int maxInclusive) {
        this.minInclusive = minInclusive;
        this.maxInclusive = maxInclusive;
    }

    public static UniformInt of(int minInclusive, int maxInclusive) {
        if (maxInclusive < minInclusive) {
            throw new IllegalArgumentException("Max must be at least min, min_inclusive: " + minInclusive + ", max_inclusive: " + maxInclusive);
        }
        return new UniformInt(minInclusive, maxInclusive);
    }

    public int sample(RandomSource random) {
        return random.nextIntBetweenInclusive(minInclusive, maxInclusive);
    }

    public int getMinValue() {
        return minInclusive;
    }

    public int getMaxValue() {
        return maxInclusive;
    }

    @Override
    public String toString() {
        return "[" + minInclusive + "-" + maxInclusive + "]";
    }
}
