/*
 * Builds the Parasite sequence with number 4 and a potion color, copying Dream Stealer's sequence
 * and adding nothing else.
 */
package net.ap.lotm.pathway.error;

import java.util.function.Supplier;

import net.ap.lotm.pathway.Sequence;

public class Parasite {
    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(4)
            .setId("parasite")
            .setName("Parasite").setPotionColor(0xFF6B670E)
            .copySequence(DreamStealer.INSTANCE.get())
            .build();
}
