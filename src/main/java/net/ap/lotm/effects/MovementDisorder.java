/*
 * Harmful, uncurable effect that pins a non-player entity to the x and z it had when the effect
 * was added; players are not affected.
 */
package net.ap.lotm.effects;

import java.util.Set;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.EffectCure;

public class MovementDisorder extends MobEffect {
    public MovementDisorder() {
        super(MobEffectCategory.HARMFUL, 0x80202020);

    }

    @Override
    public void onEffectAdded(LivingEntity livingEntity, int amplifier) {
        if(!(livingEntity instanceof Player player)) {
            // The start point is kept in the entity's persistent data, which applyEffectTick reads
            // back each tick; a key that was never written reads as 0.
            livingEntity.getPersistentData().putDouble("lotm_movement_disorder_x", livingEntity.getX());
            livingEntity.getPersistentData().putDouble("lotm_movement_disorder_z", livingEntity.getZ());
        }
        super.onEffectAdded(livingEntity, amplifier);
    }

    @Override
    public boolean applyEffectTick(LivingEntity livingEntity, int amplifier) {
        if(!(livingEntity instanceof Player player)) {
            double x = livingEntity.getPersistentData().getDouble("lotm_movement_disorder_x");
            double z = livingEntity.getPersistentData().getDouble("lotm_movement_disorder_z");
            // Each tick the velocity is zeroed. If x or z has drifted at all, the entity is
            // teleported back while keeping its current y, so its height is not reset.
            livingEntity.setDeltaMovement(0, 0, 0);
            if(livingEntity.getX() != x || livingEntity.getZ() != z) livingEntity.teleportTo(x, livingEntity.getY(), z);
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
