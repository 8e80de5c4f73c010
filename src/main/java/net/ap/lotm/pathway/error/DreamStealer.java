/*
 * Builds the Dream Stealer sequence with number 5 and a potion color, copying Prometheus's
 * sequence and adding nothing else.
 */
package net.ap.lotm.pathway.error;

import java.util.function.Supplier;

import net.ap.lotm.pathway.Sequence;

public class DreamStealer {


    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(5)
            .setId("dream_stealer")
            .setName("Dream Stealer").setPotionColor(0xFFFFBD1C)
            .copySequence(Prometheus.INSTANCE.get())
            .build();
}
