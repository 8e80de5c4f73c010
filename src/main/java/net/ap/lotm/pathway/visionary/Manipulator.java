package net.ap.lotm.pathway.visionary;

import java.util.function.Supplier;

import net.ap.lotm.pathway.Sequence;

public class Manipulator {



    /**
     * Sequence 4 copies Dream Walker and adds nothing beyond its id, name and colour.
     */
    public static final Supplier<Sequence> INSTANCE =
            new Sequence.Builder(4)
                    .setId("manipulator")
                    .setName("Manipulator")
                    .setPotionColor(0xff24282c)
                    .copySequence(DreamWalker.INSTANCE.get())
                    .build();
}
