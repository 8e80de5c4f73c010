/*
 * Defines the Shaman King sequence through a builder chain that starts from ScarletScholar's built
 * sequence and sets only id, name and potion colour.
 */
package net.ap.lotm.pathway.moon;

import java.util.function.Supplier;

import net.ap.lotm.pathway.Sequence;

public class ShamanKing {
    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(4)
            .setId("shaman_king")
            .setName("Shaman King")
            .setPotionColor(0xFFC24C1D)
            .copySequence(ScarletScholar.INSTANCE.get())
            .build();
}
