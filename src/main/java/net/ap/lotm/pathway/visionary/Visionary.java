/*
 * Defines the Visionary sequence at builder level 0 as a copy of Author's sequence, with its own
 * id, name and potion color.
 */
package net.ap.lotm.pathway.visionary;

import java.util.function.Supplier;

import net.ap.lotm.pathway.Sequence;

public class Visionary {
    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(0)
            .setId("visionary")
            .setName("Visionary")
            .setPotionColor(0xffaf934f)
            .copySequence(Author.INSTANCE.get())
            .build();
}
