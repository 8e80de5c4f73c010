/*
 * Applies Weakness to the artifact's user whenever it triggers, without ever blocking the
 * artifact's effect.
 */
package net.ap.lotm.artifact.weaknesses;

import net.ap.lotm.artifact.ArtifactWeakness;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

public class WeakeningWeakness extends ArtifactWeakness {
    @Override
    public Component getName() {
        return Component.literal("Weakening").withColor(0x404040);
    }
    @Override
    public String getDescription() {
        return "You are weakened after use!";
    }

    @Override
    public WeaknessResult trigger(LivingEntity user) {
        // 200 ticks is 10 seconds at 20 ticks per second; amplifier 1 is effect level II.
        user.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 200, 1));
        return WeaknessResult.CONTINUE;
    }
}
