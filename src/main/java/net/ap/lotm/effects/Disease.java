package net.ap.lotm.effects;

import java.util.Set;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.common.EffectCure;

public class Disease extends MobEffect {
    public Disease() {
        super(MobEffectCategory.HARMFUL, 0xFF6B7A2A);

    }

    @Override
    public boolean applyEffectTick(LivingEntity livingEntity, int amplifier) {
        // One point of magic damage per application, from the server side only.
        if(!livingEntity.level().isClientSide) livingEntity.hurt(livingEntity.damageSources().magic(), 1.0f);
        return true;
    }

    /**
     * Every 40 ticks at level I, halved per level (20 at II), at least every tick.
     */
    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        int interval = 40 >> amplifier;
        return interval <= 0 || duration % interval == 0;
    }

    @Override
    public void fillEffectCures(Set<EffectCure> cures, MobEffectInstance effectInstance) {
        cures.clear();
    }
}
