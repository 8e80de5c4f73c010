/*
 * Defines two sun-pathway abilities and a sequence built from them. PRAISE_THE_SUN is an active
 * self-buff that gives its user five timed effects and, on the server only, a sound and two
 * particle effects. LIGHT_FORM is a toggle ability: its second callback pushes the user along
 * their look direction while refreshing a short, hidden invisibility, and its first callback
 * removes that invisibility. INSTANCE builds a Sequence that copies JusticeMentor's sequence and
 * adds flight together with both abilities.
 */
package net.ap.lotm.pathway.sun;

import java.util.function.Supplier;

import net.ap.lotm.particle.custom.LotmParticle;
import net.ap.lotm.particle.custom.ParticleEmitter;
import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.AbilityTrigger;
import net.ap.lotm.pathway.ActiveAbility;
import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.pathway.ToggleAbility;
import net.ap.lotm.pathway.generic.GenericAbilities;
import net.ap.lotm.register.MobEffectRegistry;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

public class LightSeeker {
    public static final Ability PRAISE_THE_SUN = new ActiveAbility((a, e) -> {
        e.swing(InteractionHand.MAIN_HAND);

        // Every effect here lasts 20 * 20 = 400 ticks, which is 20 seconds at 20 ticks per second;
        // amplifier 0 means level I.
        e.addEffect(new MobEffectInstance(MobEffectRegistry.AMPLIFICATION, 20 * 20, 0));

        // Amplifier 1 gives level II resistance and strength.
        e.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 20 * 20, 1));
        e.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 20 * 20, 1));

        // Amplifier 2 gives level III speed and haste.
        e.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 20 * 20, 2));
        e.addEffect(new MobEffectInstance(MobEffects.DIG_SPEED, 20 * 20, 2));

        // The effects above are added before this check, so both client and server apply them; the
        // sound and particles below are created by the server only.
        if(e.level().isClientSide) return;

        LotmHelper.playAbilitySound(e.level(), e.getEyePosition(), SoundEvents.BEACON_POWER_SELECT);
        ParticleEmitter.createInstance(e.level(), "bard", e.getEyePosition(), 2, LotmParticle.DataBuilder.builder().includeInt("color", 0xFFFFF000).build());
        // The shockwave is centred at half eye height, roughly the middle of the body.
        LotmParticle.createInstance(e.level(), "sun_buff_shockwave", e.position().add(0, e.getEyeHeight() / 2, 0), 10, LotmParticle.DataBuilder.builder().includeInt("color", 0xFFFFF000).includeFloat("radius", 2.5f).build());
    },
            40 * 20,
            "VCVC",
            LotmHelper.id("praise_the_sun"),
            Component.literal("Praise The Sun"),
            Component.literal("By purifying yourself enhance your body and sequence!")
    ).setType(AbilityTrigger.SELF_BUFF);

    public static final Ability LIGHT_FORM = new ToggleAbility((a, e) -> {
        e.swing(InteractionHand.MAIN_HAND);

        if(e.level().isClientSide) return;

        LotmHelper.playAbilitySound(e.level(), e.getEyePosition(), SoundEvents.FIRE_EXTINGUISH);
        e.removeEffect(MobEffects.INVISIBILITY);
    },
            (a, e) -> {
        // Replaces the current velocity with the unit-length look vector rather than adding to it,
        // so each call sets the speed to one block per tick in the facing direction.
        e.setDeltaMovement(e.getLookAngle().scale(1));
        // The invisibility lasts only 10 ticks and shows no particles, so it lasts half a second
        // after the last time this callback re-adds it.
        e.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, 10, 0, false, false));

        if(e.level().isClientSide) return;
    },
            10 * 20,
            "CVVC",
            LotmHelper.id("light_form"),
            Component.literal("Light Form"),
            Component.literal("Turn into light and travel at fast speeds!")
    );


    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(2)
            .setId("light_seeker")
            .setName("Light Seeker")
            .setPotionColor(0xFFDC5E2B)

            .copySequence(JusticeMentor.INSTANCE.get())
            .addAbility(GenericAbilities.FLIGHT)
            .addAbility(PRAISE_THE_SUN)
            .addAbility(LIGHT_FORM)

            .build();
}
