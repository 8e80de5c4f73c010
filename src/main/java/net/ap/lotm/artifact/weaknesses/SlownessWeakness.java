package net.ap.lotm.artifact.weaknesses;

import net.ap.lotm.artifact.ArtifactWeakness;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

/**
 * A weakness that always allows the use and slows the user for 200 ticks.
 */
public class SlownessWeakness extends ArtifactWeakness {
    @Override
    public Component getName() {
        return Component.literal("Slowness").withColor(0x404040);
    }

    @Override
    public String getDescription() {
        return "You receive slowness after use!";
    }

    @Override
    public WeaknessResult trigger(LivingEntity player) {
        // Amplifier 2 is Slowness III, which lasts ten seconds.
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 200, 2));
        return WeaknessResult.CONTINUE;
    }
}
