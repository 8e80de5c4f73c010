/*
 * Defines two area abilities and adds them to a copy of DukeOfEntropy's sequence. Both do their
 * work only on the server. Each acts on living entities other than the caster inside a box around
 * the eyes whose size is 5 scaled by a.scaleWithStrength, and then plays sounds and a ring at the
 * caster. Abolish Effects strips positive effects from others and harmful ones from the caster;
 * Abolish Healing puts the registry's ANTI_HEAL effect on others.
 */
package net.ap.lotm.pathway.blackemperor;

import java.util.function.Supplier;

import net.ap.lotm.particle.custom.LotmParticle;
import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.AbilityTrigger;
import net.ap.lotm.pathway.ActiveAbility;
import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.register.MobEffectRegistry;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

public class PrinceOfAbolition {

    public static final Ability ABOLISH_EFFECTS = new ActiveAbility((a, e) -> {
        e.swing(InteractionHand.MAIN_HAND);
        if (e.level().isClientSide) return;
        // For each target, the effects whose isBeneficial() is true are first collected by
        // toList(), so removeEffect never changes the active-effect collection while it is being
        // streamed; the caster's own removal below follows the same pattern.
        e.level().getEntities(e, LotmHelper.boxOf(e.getEyePosition(), a.scaleWithStrength(5)), target -> target instanceof LivingEntity)
                .stream().map(target -> (LivingEntity) target)
                .forEach(target -> target.getActiveEffects().stream().filter(effect -> effect.getEffect().value().isBeneficial())
                        .map(MobEffectInstance::getEffect).toList().forEach(target::removeEffect));

        // Only the HARMFUL category is removed here. Each goes through removeEffect, which also
        // takes off its attribute modifiers.
        e.getActiveEffects().stream().filter(effect -> effect.getEffect().value().getCategory() == MobEffectCategory.HARMFUL)
                .map(MobEffectInstance::getEffect).toList().forEach(e::removeEffect);

        // The sounds and the ring play after the effect changes and fire even when no entity was
        // in range.
        LotmHelper.playAbilitySound(e.level(), e.getEyePosition(), SoundEvents.WARDEN_HURT, 2.0F);
        LotmHelper.playAbilitySound(e.level(), e.getEyePosition(), SoundEvents.WARDEN_HEARTBEAT, 2.0F);
        LotmParticle.createInstance(e.level(), "sun_buff_shockwave", e.position().add(0, e.getEyeHeight()/2, 0), 20, LotmParticle.DataBuilder.builder().includeFloat("radius", 5).includeInt("color", 0x80202020).build());
    }, 600, "ZXXZ", LotmHelper.id("abolish_effects"), Component.literal("Abolish Effects"), Component.literal("Abolish the negative effects on yourself, as well as all positive effects on all entities around you!"))
            .setType(AbilityTrigger.CLEANSE);
    public static final Ability ABOLISH_HEALING = new ActiveAbility((a, e) -> {
        e.swing(InteractionHand.MAIN_HAND);
        if (e.level().isClientSide) return;
        // ANTI_HEAL lasts a fixed 200 ticks at amplifier 0; only the box size scales with
        // strength.
        e.level().getEntities(e, LotmHelper.boxOf(e.getEyePosition(), a.scaleWithStrength(5)), target -> target instanceof LivingEntity)
                .stream().map(target -> (LivingEntity) target).forEach(target -> target.addEffect(new MobEffectInstance(MobEffectRegistry.ANTI_HEAL, 200, 0)));

        LotmHelper.playAbilitySound(e.level(), e.getEyePosition(), SoundEvents.WARDEN_AGITATED, 2.0F);
        LotmHelper.playAbilitySound(e.level(), e.getEyePosition(), SoundEvents.ENDERMAN_HURT, 2.0F);
        LotmParticle.createInstance(e.level(), "sun_buff_shockwave", e.position().add(0, e.getEyeHeight()/2, 0), 20, LotmParticle.DataBuilder.builder().includeFloat("radius", 5).includeInt("color", 0x80202020).build());
    }, 600, "ZXZZ", LotmHelper.id("abolish_healing"), Component.literal("Abolish Healing"), Component.literal("Abolish healing for all entities around you!"))
            .setType(AbilityTrigger.AOE);

    /**
     * Builder(1) copies DukeOfEntropy's sequence through get() during class initialisation, so
     * both abilities above must be declared before this field.
     */
    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(1)
            .setId("prince_of_abolition").setName("Prince Of Abolition").setPotionColor(0xff0c8d3d).copySequence(DukeOfEntropy.INSTANCE.get())
            .addAbility(ABOLISH_EFFECTS).addAbility(ABOLISH_HEALING)
            .build();
}
