package net.ap.lotm.artifact.weaknesses;

import net.ap.lotm.artifact.ArtifactWeakness;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

/**
 * Permits a use only during the daytime half of each 24000-tick day.
 */
public class SunBlessedWeakness extends ArtifactWeakness {
    @Override
    public Component getName() {
        return Component.literal("Sun Blessed").withStyle(ChatFormatting.GOLD);
    }

    @Override
    public String getDescription() {
        return "Can only be used at day time!";
    }

    @Override
    public WeaknessResult trigger(LivingEntity player) {
        // Times 0 to 11999 pass after the modulo. At exactly 12000 this returns STOP_EXECUTION,
        // and so does the night check.
        return player.level().getDayTime() % 24000 < 12000 ? WeaknessResult.CONTINUE : WeaknessResult.STOP_EXECUTION;
    }
}
