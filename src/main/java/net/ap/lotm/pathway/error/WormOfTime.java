/*
 * Declares the sequence built with 1 and named Worm Of Time, carrying what it copies from
 * TrojanHorseOfDestiny's sequence plus its own potion color.
 */
package net.ap.lotm.pathway.error;

import java.util.function.Supplier;

import net.ap.lotm.pathway.Sequence;

public class WormOfTime {
    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(1)
            .setId("worm_of_time")
            .setName("Worm Of Time")
            .setPotionColor(0b11111111_00110101_01100110_01101101)
            .copySequence(TrojanHorseOfDestiny.INSTANCE.get())
            .build();
}
