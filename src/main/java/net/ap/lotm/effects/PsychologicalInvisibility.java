/*
 * Neutral effect whose tick check always returns false, so applyEffectTick never runs; its emptied
 * cure set means no cure, such as milk, removes it.
 */
package net.ap.lotm.effects;

import java.util.Set;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.neoforged.neoforge.common.EffectCure;

public class PsychologicalInvisibility extends MobEffect {
    public PsychologicalInvisibility() {
        super(MobEffectCategory.NEUTRAL, 0x00000000);

    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        return false;
    }


    @Override
    public void fillEffectCures(Set<EffectCure> cures, MobEffectInstance effectInstance) {
        cures.clear();
    }


}
