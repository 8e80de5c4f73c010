/*
 * Defines sequence 1, "author", as a copy of the Discerner sequence with a new id, name and potion
 * colour and nothing added. Discerner.INSTANCE.get() is evaluated when this field is initialised.
 */
package net.ap.lotm.pathway.visionary;

import java.util.function.Supplier;

import net.ap.lotm.pathway.Sequence;

public class Author {


    public static final Supplier<Sequence> INSTANCE =
            new Sequence.Builder(1)
                    .setId("author")
                    .setName("Author")
                    .setPotionColor(0xff555758)
                    .copySequence(Discerner.INSTANCE.get())
                    .build();
}
