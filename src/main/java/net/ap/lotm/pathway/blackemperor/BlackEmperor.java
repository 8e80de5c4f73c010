package net.ap.lotm.pathway.blackemperor;

import java.util.function.Supplier;

import net.ap.lotm.pathway.Sequence;

public class BlackEmperor {
    /**
     * Sequence 0, last in the chain: copies PrinceOfAbolition and adds nothing of its own.
     */
    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(0)
            .setId("black_emperor")
            .setName("Black Emperor")
            .setPotionColor(0xFF1A1418)
            .copySequence(PrinceOfAbolition.INSTANCE.get())
            .build();
}
