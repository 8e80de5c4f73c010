/*
 * Defines a harmful effect with no per-tick action; its presence alone is the signal.
 * fillEffectCures empties the cure set, so the usual cures, such as drinking milk, do not remove
 * it.
 */
package net.ap.lotm.effects;

import java.util.Set;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.neoforged.neoforge.common.EffectCure;

public class AntiHeal extends MobEffect {
    public AntiHeal() {
        super(MobEffectCategory.HARMFUL, 0xFF4A0A0A);

    }

    /**
     * A marker: LivingEntityEvents cancels heals while it is present, so it never ticks.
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
