/*
 * Harmful, uncurable effect with no tick behavior; its applyEffectTick does nothing and returns
 * false, which tells the effect's tick handling to remove the effect if it is ever called.
 */
package net.ap.lotm.effects;

import java.util.Set;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.common.EffectCure;

public class Interrogation extends MobEffect {
    public Interrogation() {
        super(MobEffectCategory.HARMFUL, 0xFFFFAA00);

    }

    @Override
    public boolean applyEffectTick(LivingEntity livingEntity, int amplifier) {
        return false;
    }

    @Override
    public void fillEffectCures(Set<EffectCure> cures, MobEffectInstance effectInstance) {
        cures.clear();
    }
}
