/*
 * Declares the sequence built with 2 and named Trojan Horse Of Destiny, carrying what it copies
 * from MentorOfDeceit's sequence plus its own potion color.
 */
package net.ap.lotm.pathway.error;

import java.util.function.Supplier;

import net.ap.lotm.pathway.Sequence;

public class TrojanHorseOfDestiny {
    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(2)
            .setId("trojan_horse_of_destiny")
            .setName("Trojan Horse Of Destiny")
            .setPotionColor(0b11111111_10001000_10001001_10000010)
            .copySequence(MentorOfDeceit.INSTANCE.get())
            .build();
}
