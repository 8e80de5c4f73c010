package net.ap.lotm.effects;

import java.util.Set;

import net.ap.lotm.entity.goal.MindControl;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.EffectCure;

public class Marionette extends MobEffect {
    public Marionette() {
        super(MobEffectCategory.HARMFUL, 0xFF800000);

    }

    /**
     * Mobs drop their current path and get a MindControl goal at priority 1, added once and taken
     * away when the effect ends (ModEffectEvents). Other living entities, players included, have
     * their velocity zeroed.
     */
    @Override
    public boolean applyEffectTick(LivingEntity livingEntity, int amplifier) {
        if(livingEntity instanceof PathfinderMob mob) {
            mob.getNavigation().stop();
            MindControl mindControl = new MindControl(mob);
            // start() runs at once, so control begins this tick rather than when the goal selector
            // next picks the goal.
            mindControl.start();
            if (mob.goalSelector.getAvailableGoals().stream().noneMatch(g -> g.getGoal() instanceof MindControl))
                mob.goalSelector.addGoal(1, mindControl);
            mob.getTarget();
        } else {
            livingEntity.setDeltaMovement(livingEntity.getDeltaMovement().multiply(0f, 0f, 0f));
            // Marking the player makes the server send the new velocity to that player's client.
            if (livingEntity instanceof Player p) p.hurtMarked = true;
        }
        return true;
    }

    /**
     * Applies when the remaining duration is a multiple of 20 ticks, once a second at the normal
     * tick rate.
     */
    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        return duration % 20 == 0;
    }

    @Override
    public void fillEffectCures(Set<EffectCure> cures, MobEffectInstance effectInstance) {
        cures.clear();
    }

}
