/*
 * Harmful effect that clears the attack target of any pathfinding mob it is on, every tick, so the
 * mob keeps losing the entity it was after; other entities are left alone. No cure removes it,
 * because its cure set is emptied.
 */
package net.ap.lotm.effects;

import java.util.Set;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.neoforged.neoforge.common.EffectCure;

public class Distortion extends MobEffect {
    public Distortion() {
        super(MobEffectCategory.HARMFUL, 0xFF7FFFAA);

    }

    @Override
    public boolean applyEffectTick(LivingEntity livingEntity, int amplifier) {
        if(livingEntity instanceof PathfinderMob mob) {
            mob.setTarget(null);
        }
        return super.applyEffectTick(livingEntity, amplifier);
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
