/*
 * Builds the Mentor Of Deceit sequence with number 3 and a potion color, copying Parasite's
 * sequence and adding nothing else.
 */
package net.ap.lotm.pathway.error;

import java.util.function.Supplier;

import net.ap.lotm.pathway.Sequence;

public class MentorOfDeceit {

    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(3)
            .setId("mentor_of_deceit")
            .setName("Mentor Of Deceit").setPotionColor(0xFF4EA676)
            .copySequence(Parasite.INSTANCE.get())
            .build();
}
