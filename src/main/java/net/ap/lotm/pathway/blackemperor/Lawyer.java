/*
 * Defines a one-ability sequence whose passive keeps Hero of the Village on the entity, at an
 * amplifier scaled by a.scaleWithStrength.
 */
package net.ap.lotm.pathway.blackemperor;

import java.util.function.Supplier;

import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.PassiveAbility;
import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

public class Lawyer {

    public static final Ability ELOQUENCE = new PassiveAbility((a, e) -> {
        // An existing effect is never refreshed or upgraded; a new 200-tick one, hidden with no
        // particles or icon, is added only once the old one has ended.
        if (e.hasEffect(MobEffects.HERO_OF_THE_VILLAGE)) return;
        e.addEffect(new MobEffectInstance(MobEffects.HERO_OF_THE_VILLAGE, 200, a.scaleWithStrength(2), false, false, false));
    }, LotmHelper.id("lawyer_eloquence"), Component.literal("Eloquence"), Component.literal("Your eloquence makes you a great bargainer!"));

    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(9)
            .setId("lawyer").setName("Lawyer").setPotionColor(0xff8b2415)
            .addAbility(ELOQUENCE)
            .build();
}
