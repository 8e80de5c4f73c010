/*
 * Defines a beneficial effect that never ticks and matters only while present. fillEffectCures
 * clears its cure set, so the cures an effect normally gets, such as milk, do not remove it.
 */
package net.ap.lotm.effects;

import java.util.Set;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.neoforged.neoforge.common.EffectCure;

public class Frenzied extends MobEffect {
    public Frenzied() {
        super(MobEffectCategory.BENEFICIAL, 0xFFB0301A);

    }

    /**
     * A marker self-buff: LivingEntityEvents randomises the damage while it is present.
     */
    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        return false;
    }

    @Override
    public void fillEffectCures(Set<EffectCure> cures, MobEffectInstance effectInstance) {
        cures.clear();
    }
}
