/*
 * Defines the Life Giver sequence through a builder chain that starts from HighSummoner's built
 * sequence and sets only id, name and potion colour.
 */
package net.ap.lotm.pathway.moon;

import java.util.function.Supplier;

import net.ap.lotm.pathway.Sequence;

public class LifeGiver
{
    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(2)
            .setId("life_giver")
            .setName("Life Giver")
            .setPotionColor(0xFFF10402)
            .copySequence(HighSummoner.INSTANCE.get())
            .build();
}
