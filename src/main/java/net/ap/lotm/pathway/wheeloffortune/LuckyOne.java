/*
 * Defines the sequence-7 Lucky One stage on top of Robot's sequence. Its one passive ability keeps
 * a LUCK effect with a randomly rolled level on the player whenever they have neither LUCK nor
 * MISFORTUNE.
 */
package net.ap.lotm.pathway.wheeloffortune;

import java.util.function.Supplier;

import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.PassiveAbility;
import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.register.MobEffectRegistry;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;

public class LuckyOne {
    public static final Ability LUCK = new PassiveAbility((ability, player) -> {
        // Misfortune blocks the roll, so a cursed player is not overwritten. An existing luck
        // effect is left alone until it expires, and then a fresh level is rolled.
        if (!player.hasEffect(MobEffectRegistry.LUCK) && !player.hasEffect(MobEffectRegistry.MISFORTUNE)) {
            // nextInt(origin, bound) excludes the bound, so with scaled values of 0 and 3 the
            // amplifier is 0, 1 or 2.
            int amplifier = player.getRandom().nextInt(ability.scaleWithStrength(0), ability.scaleWithStrength(3));
            // 24000 ticks is 20 minutes; the flags make it non-ambient with visible particles.
            player.addEffect(new MobEffectInstance(MobEffectRegistry.LUCK, 24000, amplifier, false, true));
        }
    }, LotmHelper.id("luck"), Component.literal("Luck"), Component.literal("You have passive luck! The amount of luck you have fluctuates!"));

    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(7)
            .setId("lucky_one")
            .setName("Lucky One")

            .setPotionColor(0xff0c2bb9)

            .copySequence(Robot.INSTANCE.get())

            .addAbility(LUCK)

            .build();
}
