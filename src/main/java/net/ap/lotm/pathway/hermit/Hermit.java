/*
 * Declares the Hermit sequence through a Sequence.Builder given 0, built from the Knowledge
 * Emperor sequence with nothing added of its own.
 */
package net.ap.lotm.pathway.hermit;

import java.util.function.Supplier;

import net.ap.lotm.pathway.Sequence;

public class Hermit {
    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(0)
            .setId("hermit")
            .setName("Hermit")
            .setPotionColor(0xFFFDCC91)
            .copySequence(KnowledgeEmperor.INSTANCE.get())
            .build();
}
