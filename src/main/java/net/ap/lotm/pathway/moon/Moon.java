/*
 * Defines the Moon sequence through a builder chain that starts from BeautyGoddess's built
 * sequence and sets only id, name and potion colour.
 */
package net.ap.lotm.pathway.moon;

import java.util.function.Supplier;

import net.ap.lotm.pathway.Sequence;

public class Moon {
    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(0)
            .setId("moon")
            .setName("Moon")
            .setPotionColor(0xFFD12C16)
            .copySequence(BeautyGoddess.INSTANCE.get())
            .build();
}
