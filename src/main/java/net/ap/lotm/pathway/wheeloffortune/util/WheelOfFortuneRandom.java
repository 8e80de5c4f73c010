/*
 * Makes a Xoroshiro random source return fixed values: integer draws give the dividend, reduced by
 * any bound, and float or double draws give dividend divided by modulo.
 */
package net.ap.lotm.pathway.wheeloffortune.util;

import net.minecraft.world.level.levelgen.XoroshiroRandomSource;

// Random source whose results are fixed by the given dividend and modulo
public class WheelOfFortuneRandom extends XoroshiroRandomSource {
    public int dividend;
    public int modulo;
    public WheelOfFortuneRandom(int dividend, int modulo) {
        // The dividend also seeds the generator, so any method not overridden below still draws
        // from that seeded sequence.
        super(dividend);
        this.dividend = dividend;
        this.modulo = modulo;
    }


    @Override
    public int nextInt() {
        return this.dividend;
    }

    @Override
    public int nextInt(int bound) {
        // Java's % keeps the dividend's sign: dividend 7 with bound 5 gives 2, dividend -7 gives
        // -2, and bound 0 throws ArithmeticException.
        return this.dividend % bound;
    }

    @Override
    public float nextFloat() {
        // Dividend 1 and modulo 4 give 0.25; the result lies in [0, 1) only when 0 <= dividend <
        // modulo, and modulo 0 yields infinity or NaN.
        return (float)this.dividend/this.modulo;
    }

    @Override
    public double nextDouble() {
        return (double)this.dividend/this.modulo;
    }
}
