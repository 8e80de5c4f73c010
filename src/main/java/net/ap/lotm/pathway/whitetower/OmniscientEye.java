/*
 * Defines the Omniscient Eye stage by copying Wisdom Angel's sequence and adding the Weak Spot
 * passive and three acting methods with their factors.
 */
package net.ap.lotm.pathway.whitetower;

import java.util.function.Supplier;

import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.PassiveAbility;
import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.network.chat.Component;

public class OmniscientEye {
    /**
     * Built with a null action, so the passive carries only its id, name and description here.
     */
    public static final Ability WEAK_SPOT = new PassiveAbility(null, LotmHelper.id("weak_spot"), Component.literal("Weak Spot"), Component.literal("You always identify the weak spots of the target you are attacking, allowing you to deal 50% more damage!!"));

    /**
     * WisdomAngel.INSTANCE.get() is called while this class initializes, so that sequence is built
     * first.
     */
    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(1)
            .setId("omniscient_eye")
            .setName("Omniscient Eye")
            .setPotionColor(0xFF7BDEE1)
            .copySequence(WisdomAngel.INSTANCE.get())
            .addAbility(WEAK_SPOT)
            .addActingMethod(Sequence.ActingMethods.ENCHANT_ITEM, 2f)
            .addActingMethod(Sequence.ActingMethods.GAIN_EXPERIENCE, 0.5f)
            .addActingMethod(Sequence.ActingMethods.USE_ABILITY, 0.5f)
            .build();
}
