package net.ap.lotm.effects;

import java.util.Set;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.neoforged.neoforge.common.EffectCure;

public class Luck extends MobEffect {
    public Luck() {
        super(MobEffectCategory.BENEFICIAL, 0xFF30C050);

    }

    /**
     * A marker read by the events and abilities; Misfortune removes it, not the other way round.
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
