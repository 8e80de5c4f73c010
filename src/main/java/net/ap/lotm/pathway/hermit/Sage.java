/*
 * Defines sequence 2, Sage, with its own id, name and color, copying the rest from Clairvoyant's
 * built sequence.
 */
package net.ap.lotm.pathway.hermit;

import java.util.function.Supplier;

import net.ap.lotm.pathway.Sequence;

public class Sage {
    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(2)
            .setId("sage")
            .setName("Sage")
            .setPotionColor(0xFFAEB0BD)
            .copySequence(Clairvoyant.INSTANCE.get())
            .build();
}
