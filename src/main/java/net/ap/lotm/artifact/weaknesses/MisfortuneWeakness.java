package net.ap.lotm.artifact.weaknesses;

import net.ap.lotm.artifact.ArtifactWeakness;
import net.ap.lotm.register.MobEffectRegistry;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

/**
 * Has an even chance of applying the mod's misfortune effect after each use, and never blocks it.
 */
public class MisfortuneWeakness extends ArtifactWeakness {
    @Override
    public Component getName() {
        return Component.literal("Misfortune").withStyle(ChatFormatting.RED);
    }

    @Override
    public String getDescription() {
        return "50% chance to receive misfortune!";
    }

    @Override
    public WeaknessResult trigger(LivingEntity player) {
        // nextFloat > 0.5 holds for about half of all draws, matching the 50% chance in the
        // description.
        if (player.getRandom().nextFloat() > 0.5) {
            // Amplifier 1 is level II; at 20 ticks per second, 200 ticks lasts ten seconds.
            player.addEffect(new MobEffectInstance(MobEffectRegistry.MISFORTUNE, 200, 1));
        }
        return WeaknessResult.CONTINUE;
    }
}
