/*
 * Defines the Reader sequence with the passive FAST_LEARNING ability and two weighted acting
 * methods.
 */
package net.ap.lotm.pathway.whitetower;

import java.util.function.Supplier;

import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.PassiveAbility;
import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.network.chat.Component;

public class Reader {
    public static final Ability FAST_LEARNING = new PassiveAbility(null, LotmHelper.id("fast_learning"), Component.literal("Fast Learning"), Component.literal("You gain 25% more experience!"));

    /**
     * This builder chain calls no copySequence, so Reader copies no earlier sequence;
     * StudentOfRatiocination builds on this one, and USE_ABILITY is not among its acting methods.
     */
    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(9)
            .setId("reader")
            .setName("Reader")
            .setPotionColor(0xFF903846)
            .addAbility(FAST_LEARNING)
            .addActingMethod(Sequence.ActingMethods.ENCHANT_ITEM, 2)
            .addActingMethod(Sequence.ActingMethods.GAIN_EXPERIENCE, 0.5F)
            .build();
}
