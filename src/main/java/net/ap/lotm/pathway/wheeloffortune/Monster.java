/*
 * Defines the sequence-9 Monster stage, the base of this pathway's chain, because it copies no
 * earlier sequence. Its only ability is a passive whose handler is null, so the entry supplies the
 * id, name and description while the dodge chance it describes is not computed in this class.
 */
package net.ap.lotm.pathway.wheeloffortune;

import java.util.function.Supplier;

import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.PassiveAbility;
import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.network.chat.Component;

public class Monster {
    public static final Ability DANGER_PREMONITION = new PassiveAbility(null, LotmHelper.id("danger_premonition"), Component.literal("Danger Premonition"), Component.literal("You can sense danger allowing you to dodge attacks! 20% chance to avoid damage! Chance scales with luck and is decreased for attacks by higher sequences than you!"));

    /**
     * Builder(9) without copySequence, so this sequence starts with only the abilities added here.
     */
    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(9)
            .setId("monster")
            .setName("Monster")
            .setPotionColor(0xffa4a6a7)

            .addAbility(DANGER_PREMONITION)

            .build();
}
