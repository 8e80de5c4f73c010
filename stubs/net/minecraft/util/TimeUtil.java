// Stand-in for Minecraft's TimeUtil: only what the mod calls.
package net.minecraft.util;

import net.minecraft.util.valueproviders.UniformInt;

public final class TimeUtil {
    public static final int TICKS_PER_SECOND = 20;

    private TimeUtil() {
    }

    /** A uniform number of ticks between the given seconds, inclusive. */
    public static UniformInt rangeOfSeconds(int min, int max) {
        return UniformInt.of(min * TICKS_PER_SECOND, max * TICKS_PER_SECOND);
    }
}
