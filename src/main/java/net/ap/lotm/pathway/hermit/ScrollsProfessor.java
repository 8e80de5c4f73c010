/*
 * Defines sequence 6, Scrolls Professor, with its own id, name and potion color, copying the rest
 * from Warlock's built sequence.
 */
package net.ap.lotm.pathway.hermit;

import java.util.function.Supplier;

import net.ap.lotm.pathway.Sequence;

public class ScrollsProfessor {
    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(6)
            .setId("scrolls_professor")
            .setName("Scrolls Professor")
            .setPotionColor(0xFFB297A5)
            .copySequence(Warlock.INSTANCE.get())
            .build();
}
