package net.ap.lotm.effects;

import java.util.Set;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.neoforged.neoforge.common.EffectCure;

public class Panic extends MobEffect {
    public Panic() {
        super(MobEffectCategory.HARMFUL, 0xFF800000);

    }

    @Override
    public boolean applyEffectTick(LivingEntity livingEntity, int amplifier) {
        // Mobs stop their path and get a PanicGoal at 1.3 times speed, started at once, added once
        // and taken away when the effect ends (ModEffectEvents). Other entities have horizontal
        // velocity reversed and quadrupled and vertical scaled by 0.1.
        if (livingEntity instanceof PathfinderMob mob) {
            mob.getNavigation().stop();
            PanicGoal panicGoal = new PanicEffectGoal(mob, 1.3);
            // canUse picks the spot to flee to, as the goal expects before it starts.
            if (panicGoal.canUse()) panicGoal.start();
            if (mob.goalSelector.getAvailableGoals().stream().noneMatch(g -> g.getGoal() instanceof PanicEffectGoal))
                mob.goalSelector.addGoal(1, panicGoal);
        } else {
            livingEntity.setDeltaMovement(livingEntity.getDeltaMovement().multiply(-4f, 0.1, -4f));
        }
        return true;
    }

    /**
     * Applies once a second, whenever the remaining duration is a multiple of 20 ticks.
     */
    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        return duration % 20 == 0;
    }

    @Override
    public void fillEffectCures(Set<EffectCure> cures, MobEffectInstance effectInstance) {
        cures.clear();
    }

    /** The panic goal this effect adds, told apart from a mob's own when the effect ends. */
    public static class PanicEffectGoal extends PanicGoal {
        public PanicEffectGoal(PathfinderMob mob, double speedModifier) {
            super(mob, speedModifier);
        }
    }
}
