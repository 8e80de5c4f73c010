/*
 * Defines the High Summoner sequence through a builder chain that starts from ShamanKing's built
 * sequence and sets only id, name and potion colour.
 */
package net.ap.lotm.pathway.moon;

import java.util.function.Supplier;

import net.ap.lotm.pathway.Sequence;

public class HighSummoner {
    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(3)
            .setId("high_summoner")
            .setName("High Summoner")
            .setPotionColor(0xFFAB1719)
            .copySequence(ShamanKing.INSTANCE.get())
            .build();
}
