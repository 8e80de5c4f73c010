/*
 * Declares the Knowledge Emperor sequence through a Sequence.Builder given 1, built from the Sage
 * sequence with no abilities or attribute modifiers of its own.
 */
package net.ap.lotm.pathway.hermit;

import java.util.function.Supplier;

import net.ap.lotm.pathway.Sequence;

public class KnowledgeEmperor {
    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(1)
            .setId("knowledge_emperor")
            .setName("Knowledge Emperor")
            .setPotionColor(0xFF2F2043)
            .copySequence(Sage.INSTANCE.get())
            .build();
}
