/*
 * Harmful, uncurable effect that jolts non-player entities on each tick where the remaining
 * duration is a multiple of 10.
 */
package net.ap.lotm.effects;

import java.util.Set;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.EffectCure;

public class Frenzy extends MobEffect {
    public Frenzy() {
        super(MobEffectCategory.HARMFUL, 0xFFFF9000);

    }

    @Override
    public boolean applyEffectTick(LivingEntity livingEntity, int amplifier) {
        if(!(livingEntity instanceof Player)) {
            // Horizontal velocity is reversed and quadrupled and vertical velocity is scaled by
            // 0.3: a velocity of (0.2, 0.5, 0.1) becomes (-0.8, 0.15, -0.4). Players are skipped.
            livingEntity.setDeltaMovement(livingEntity.getDeltaMovement().multiply(-4f, 0.3, -4f));
        }
        return true;
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        return duration % 10 == 0;
    }



    @Override
    public void fillEffectCures(Set<EffectCure> cures, MobEffectInstance effectInstance) {
        cures.clear();
    }
}
