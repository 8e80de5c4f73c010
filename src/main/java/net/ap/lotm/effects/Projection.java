/*
 * Harmful, uncurable effect applied every tick. A pathfinding mob has its path stopped and gets a
 * freshly started MindControl goal at priority 1, while any other living entity has its velocity
 * zeroed.
 */
package net.ap.lotm.effects;

import java.util.Set;

import net.ap.lotm.entity.goal.MindControl;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.neoforged.neoforge.common.EffectCure;

public class Projection extends MobEffect {
    public Projection() {
        super(MobEffectCategory.HARMFUL, 0xFF800000);

    }

    @Override
    public boolean applyEffectTick(LivingEntity livingEntity, int amplifier) {
        if(livingEntity instanceof PathfinderMob mob) {
            mob.getNavigation().stop();
            MindControl mindControl = new MindControl(mob);
            // The goal is started directly, so it acts at once instead of waiting for the goal
            // selector to pick it.
            mindControl.start();
            mob.goalSelector.addGoal(1, mindControl);
            mob.getTarget();
        } else {
            // Multiplying by zero on all three axes stops the entity in place, including any
            // vertical motion.
            livingEntity.setDeltaMovement(livingEntity.getDeltaMovement().multiply(0f, 0f, 0f));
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
