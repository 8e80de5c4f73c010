/*
 * Defines sequence 4, Mysticologist, with its own id, name and potion color, copying the rest from
 * ConstellationsMaster's built sequence.
 */
package net.ap.lotm.pathway.hermit;

import java.util.function.Supplier;

import net.ap.lotm.pathway.Sequence;

public class Mysticologist {
    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(4)
            .setId("mysticologist")
            .setName("Mysticologist")
            .setPotionColor(0xFF704E77)
            .copySequence(ConstellationsMaster.INSTANCE.get())
            .build();
}
