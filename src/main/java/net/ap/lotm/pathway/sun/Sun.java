package net.ap.lotm.pathway.sun;

import java.util.function.Supplier;

import net.ap.lotm.pathway.Sequence;

public class Sun {
    /**
     * Sequence 0, last in the chain: copies WhiteAngel and adds nothing of its own.
     */
    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(0)
            .setId("sun")
            .setName("Sun")
            .setPotionColor(0xFFFFC21A)
            .copySequence(WhiteAngel.INSTANCE.get())
            .build();
}
