/*
 * Defines sequence 3, "dream_weaver", as a copy of the Manipulator sequence with its own id, name
 * and potion colour and no added abilities.
 */
package net.ap.lotm.pathway.visionary;

import java.util.function.Supplier;

import net.ap.lotm.pathway.Sequence;

public class DreamWeaver {



    public static final Supplier<Sequence> INSTANCE =
            new Sequence.Builder(3)
                    .setId("dream_weaver")
                    .setName("Dream Weaver")
                    .setPotionColor(0xff1f2326)
                    .copySequence(Manipulator.INSTANCE.get())
                    .build();
}
