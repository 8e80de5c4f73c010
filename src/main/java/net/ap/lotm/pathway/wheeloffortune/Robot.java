package net.ap.lotm.pathway.wheeloffortune;

import java.util.function.Supplier;

import net.ap.lotm.pathway.Sequence;

public class Robot {
    /**
     * Sequence 8 copies Monster and adds nothing of its own; LuckyOne copies this one.
     */
    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(8)
            .setId("robot")
            .setName("Robot")
            .setPotionColor(0xff6e7b85)
            .copySequence(Monster.INSTANCE.get())
            .build();
}
