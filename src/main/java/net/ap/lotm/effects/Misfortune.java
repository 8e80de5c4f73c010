/*
 * Harmful, uncurable effect that strips the LUCK effect each tick and, at a high amplifier, keeps
 * a disease on the entity.
 */
package net.ap.lotm.effects;

import java.util.Set;

import net.ap.lotm.register.MobEffectRegistry;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.common.EffectCure;

public class Misfortune extends MobEffect {
    public Misfortune() {
        super(MobEffectCategory.HARMFUL, 0xFFFF0010);

    }

    @Override
    public boolean applyEffectTick(LivingEntity livingEntity, int amplifier) {
        if(livingEntity.hasEffect(MobEffectRegistry.LUCK)) {
            livingEntity.removeEffect(MobEffectRegistry.LUCK);
            // The roar plays only on the server and only on a tick where luck was actually
            // removed.
            if(!livingEntity.level().isClientSide) LotmHelper.playAbilitySound(livingEntity.level(), livingEntity.getEyePosition(), SoundEvents.WARDEN_ROAR);
        }
        // Amplifier 29 is level 30 of the effect. From there, DISEASE (100 ticks, amplifier 1) is
        // added again on every tick, so it lasts as long as this effect plus up to 100 ticks.
        if(amplifier >= 29) {
            livingEntity.addEffect(new MobEffectInstance(MobEffectRegistry.DISEASE, 100, 1));
        }
        return true;
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        return true;
    }

    @Override
    public void fillEffectCures(Set<EffectCure> cures, MobEffectInstance effectInstance) {
        cures.clear();
    }
}
