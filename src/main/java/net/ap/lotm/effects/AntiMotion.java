package net.ap.lotm.effects;

import java.util.Set;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.common.EffectCure;

public class AntiMotion extends MobEffect {
    public AntiMotion() {
        super(MobEffectCategory.HARMFUL, 0xFF5A5A5A);

    }

    @Override
    public boolean applyEffectTick(LivingEntity livingEntity, int amplifier) {
        // Holds the entity in place: horizontal motion is zeroed every tick and upward motion is
        // dropped, so it cannot walk or jump but still falls. Players included.
        livingEntity.setDeltaMovement(0, Math.min(0, livingEntity.getDeltaMovement().y), 0);
        livingEntity.hurtMarked = true;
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
