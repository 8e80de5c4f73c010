/*
 * Defines sequence 7, Warlock, with its own id, name and potion color, copying the rest from
 * MeleeScholar's built sequence.
 */
package net.ap.lotm.pathway.hermit;

import java.util.function.Supplier;

import net.ap.lotm.pathway.Sequence;

public class Warlock {
    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(7)
            .setId("warlock")
            .setName("Warlock")
            .setPotionColor(0xFF292300)
            .copySequence(MeleeScholar.INSTANCE.get())
            .build();
}
