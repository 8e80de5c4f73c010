/*
 * Neutral, uncurable effect that keeps a player within a range of an anchor point stored in the
 * player's DREAM_TRAVERSAL ability data; non-players are not affected.
 */
package net.ap.lotm.effects;

import java.util.Set;

import net.ap.lotm.pathway.AbilityHelper;
import net.ap.lotm.pathway.visionary.DreamWalker;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.EffectCure;

public class DreamTraversal extends MobEffect {
    public DreamTraversal() {
        super(MobEffectCategory.NEUTRAL, 0xAAAAAA);

    }

    @Override
    public boolean applyEffectTick(LivingEntity livingEntity, int amplifier) {
        if(livingEntity instanceof Player player) {
            // A missing x, y, z or range reads as 0, which puts the anchor at the world origin
            // with no range, so any other position gets pulled.
            Vec3 pos = new Vec3(AbilityHelper.getDoubleOrDefault(livingEntity, DreamWalker.DREAM_TRAVERSAL, "x", 0), AbilityHelper.getDoubleOrDefault(livingEntity, DreamWalker.DREAM_TRAVERSAL, "y", 0), AbilityHelper.getDoubleOrDefault(livingEntity, DreamWalker.DREAM_TRAVERSAL, "z", 0));
            int range = AbilityHelper.getIntOrDefault(livingEntity, DreamWalker.DREAM_TRAVERSAL, "range", 0);

            // Comparing squared distances avoids a square root: with range 10, a player 12 blocks
            // away gives 144 > 100 and is pulled, while one 9 blocks away is not.
            if(player.position().distanceToSqr(pos) > range*range) {
                // The pull is a unit vector toward the anchor, so the player moves back at one
                // block per tick.
                player.setDeltaMovement(pos.subtract(player.position()).normalize());
                // A velocity set on the server reaches the player's client only when hurtMarked is
                // set.
                player.hurtMarked = true;
            }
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
