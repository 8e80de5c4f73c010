package net.ap.lotm.artifact.weaknesses;

import net.ap.lotm.artifact.ArtifactWeakness;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

/**
 * Sets the user on fire after every use and never blocks it.
 */
public class IgnitionWeakness extends ArtifactWeakness {
    @Override
    public Component getName() {
        return Component.literal("Ignition").withStyle(ChatFormatting.GOLD);
    }

    @Override
    public String getDescription() {
        return "Sets you on fire when used!";
    }

    @Override
    public WeaknessResult trigger(LivingEntity player) {
        // The fire time is set to 400 ticks, twenty seconds, rather than added, so a longer burn
        // already under way is shortened.
        player.setRemainingFireTicks(400);
        return WeaknessResult.CONTINUE;
    }
}
