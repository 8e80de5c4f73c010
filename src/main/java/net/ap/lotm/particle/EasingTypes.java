package net.ap.lotm.particle;

import java.util.function.DoubleUnaryOperator;

/**
 * Easing curves over t in [0, 1]. Each maps 0 to 0 and 1 to 1; the elastic ones overshoot in
 * between.
 */
public enum EasingTypes {
    IN_SINE(t -> 1 - Math.cos(t * Math.PI / 2)),
    OUT_SINE(t -> Math.sin(t * Math.PI / 2)),
    IN_OUT_SINE(t -> -(Math.cos(Math.PI * t) - 1) / 2),
    IN_ELASTIC(t -> -Math.pow(2, 10 * t - 10) * Math.sin((10 * t - 10.75) * EasingTypes.ELASTIC_PERIOD)),
    OUT_ELASTIC(t -> Math.pow(2, -10 * t) * Math.sin((10 * t - 0.75) * EasingTypes.ELASTIC_PERIOD) + 1);

    private static final double ELASTIC_PERIOD = (2 * Math.PI) / 3;

    private final DoubleUnaryOperator function;

    EasingTypes(DoubleUnaryOperator function) {
        this.function = function;
    }

    /**
     * The end points are returned exactly, so rounding in the curves never gives 0.9999 at t = 1.
     */
    public double apply(double t) {
        if (t == 0 || t == 1) return t;
        return function.applyAsDouble(t);
    }
}
