package net.ap.lotm.artifact.weaknesses;

import net.ap.lotm.artifact.ArtifactWeakness;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

/**
 * A weakness that never blocks the use but applies hunger afterwards.
 */
public class HungerWeakness extends ArtifactWeakness {
    @Override
    public Component getName() {
        return Component.literal("Hunger").withStyle(ChatFormatting.YELLOW);
    }

    @Override
    public String getDescription() {
        return "You receive hunger after use!";
    }

    @Override
    public WeaknessResult trigger(LivingEntity player) {
        // Amplifier 1 is Hunger II. At 20 ticks per second, 400 ticks lasts twenty seconds.
        player.addEffect(new MobEffectInstance(MobEffects.HUNGER, 400, 1));
        return WeaknessResult.CONTINUE;
    }
}
