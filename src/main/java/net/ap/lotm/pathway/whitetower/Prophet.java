/*
 * Defines the Prophet sequence as a builder chain that starts from MysticismMagister's sequence,
 * adds the passive ANALYZE ability and registers three weighted acting methods.
 */
package net.ap.lotm.pathway.whitetower;

import java.util.function.Supplier;

import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.PassiveAbility;
import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.network.chat.Component;

public class Prophet {
    public static final Ability ANALYZE = new PassiveAbility(null, LotmHelper.id("analyze"), Component.literal("Analyze"), Component.literal("You can identify all entities with beyonder abilities and analyze their strength! Entities will glow from light green to dark red depending on their strength!"));

    /**
     * Built eagerly when Prophet is initialized, so calling MysticismMagister.INSTANCE.get() here
     * requires that class to be initialized and its sequence buildable at that moment.
     */
    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(4)
            .setId("prophet")
            .setName("Prophet")
            .setPotionColor(0xFFC9BEBB)
            .copySequence(MysticismMagister.INSTANCE.get())
            .addAbility(ANALYZE)
            .addActingMethod(Sequence.ActingMethods.ENCHANT_ITEM, 2)
            .addActingMethod(Sequence.ActingMethods.GAIN_EXPERIENCE, 0.5F)
            .addActingMethod(Sequence.ActingMethods.USE_ABILITY, 0.5F)
            .build();
}
