package net.ap.lotm.effects;

import java.util.Set;

import net.ap.lotm.pathway.wheeloffortune.CalamityHandler;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.common.EffectCure;

public class Chaos extends MobEffect {
    public Chaos() {
        super(MobEffectCategory.HARMFUL, 0xFF6A2C8C);

    }

    @Override
    public boolean applyEffectTick(LivingEntity livingEntity, int amplifier) {
        // The entity attracts calamities: on the server, a 30% chance per check to start a random
        // calamity on it when it has none running.
        if(!livingEntity.level().isClientSide && !CalamityHandler.hasCalamity(livingEntity)
                && livingEntity.getRandom().nextFloat() < 0.3f) {
            CalamityHandler.triggerRandomCalamity(livingEntity, livingEntity.level());
        }
        return true;
    }

    /**
     * Checks every 5 seconds, whenever the remaining duration is a multiple of 100 ticks.
     */
    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        return duration % 100 == 0;
    }

    @Override
    public void fillEffectCures(Set<EffectCure> cures, MobEffectInstance effectInstance) {
        cures.clear();
    }
}
