package net.ap.lotm.artifact.weaknesses;

import net.ap.lotm.artifact.ArtifactWeakness;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

/**
 * Charges health for each use and refuses when health is too low.
 */
public class HarmfulWeakness extends ArtifactWeakness {
    @Override
    public Component getName() {
        return Component.literal("Harmful").withStyle(ChatFormatting.RED);
    }

    @Override
    public String getDescription() {
        return "Hurts you on use, cannot be used if you have less than 10% health!";
    }

    @Override
    public WeaknessResult trigger(LivingEntity player) {
        // With 20 max health, 2 health gives exactly 0.1, which fails the test. 3 health gives
        // 0.15, which passes.
        if (player.getHealth()/player.getMaxHealth() > 0.1) {
            // The damage is 8% of max health with magic damage, so a 20-health user takes 1.6.
            player.hurt(player.damageSources().magic(), player.getMaxHealth() * 0.08f);
            return WeaknessResult.CONTINUE;
        }
        else
            return WeaknessResult.STOP_EXECUTION;
    }
}
