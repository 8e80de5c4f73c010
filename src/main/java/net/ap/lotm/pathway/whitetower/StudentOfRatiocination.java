/*
 * Defines the Student Of Ratiocination sequence by copying Reader's built sequence and adding the
 * passive LOGICAL_REASONING ability with the same two acting methods Reader uses.
 */
package net.ap.lotm.pathway.whitetower;

import java.util.function.Supplier;

import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.PassiveAbility;
import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.network.chat.Component;

public class StudentOfRatiocination {
    public static final Ability LOGICAL_REASONING = new PassiveAbility(null, LotmHelper.id("logical_reasoning"), Component.literal("Logical Reasoning"), Component.literal("You gain 50% more experience!"));

    /**
     * Reader.INSTANCE.get() runs during this class's static initialization, which forces Reader to
     * initialize first; as with Reader, USE_ABILITY is not registered here.
     */
    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(8)
            .setId("student_of_ratiocination")
            .setName("Student Of Ratiocination")
            .setPotionColor(0xFFA8B37E)
            .copySequence(Reader.INSTANCE.get())
            .addAbility(LOGICAL_REASONING)
            .addActingMethod(Sequence.ActingMethods.ENCHANT_ITEM, 2)
            .addActingMethod(Sequence.ActingMethods.GAIN_EXPERIENCE, 0.5F)
            .build();
}
