package net.ap.lotm.pathway.wheeloffortune;

import java.util.function.Supplier;

import net.ap.lotm.pathway.Sequence;

public class WheelOfFortune {
    /**
     * Sequence 0, last in the chain: copies SnakeOfMercury and adds nothing of its own.
     */
    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(0)
            .setId("wheel_of_fortune")
            .setName("Wheel Of Fortune")
            .setPotionColor(0xffd4af37)
            .copySequence(SnakeOfMercury.INSTANCE.get())
            .build();
}
