/*
 * Builds the Error sequence with number 0 and a potion color, copying WormOfTime's sequence and
 * adding nothing else.
 */
package net.ap.lotm.pathway.error;

import java.util.function.Supplier;

import net.ap.lotm.pathway.Sequence;

public class Error {
    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(0)
            .setId("error")
            .setName("Error").setPotionColor(0xFF937E1E)
            .copySequence(WormOfTime.INSTANCE.get())
            .build();
}
