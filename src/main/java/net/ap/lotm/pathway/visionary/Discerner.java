/*
 * Defines sequence 2, "discerner", by copying the DreamWeaver sequence and adding the generic
 * flight ability. The copy is taken from DreamWeaver.INSTANCE.get() when this field is
 * initialised, so DreamWeaver's chain is built first.
 */
package net.ap.lotm.pathway.visionary;

import java.util.function.Supplier;

import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.pathway.generic.GenericAbilities;

public class Discerner {



    public static final Supplier<Sequence> INSTANCE =
            new Sequence.Builder(2)
                    .setId("discerner")
                    .setName("Discerner")
                    .setPotionColor(0xff9c9c9c)
                    .copySequence(DreamWeaver.INSTANCE.get())
                    .addAbility(GenericAbilities.FLIGHT)
                    .build();
}
