/*
 * Declares the Clairvoyant sequence through a Sequence.Builder given 3, built from the
 * Mysticologist sequence with nothing added of its own.
 */
package net.ap.lotm.pathway.hermit;

import java.util.function.Supplier;

import net.ap.lotm.pathway.Sequence;

public class Clairvoyant {
    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(3)
            .setId("clairvoyant")
            .setName("Clairvoyant")
            .setPotionColor(0xFF514357)
            .copySequence(Mysticologist.INSTANCE.get())
            .build();
}
