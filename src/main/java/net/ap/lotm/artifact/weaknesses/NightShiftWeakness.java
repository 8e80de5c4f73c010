package net.ap.lotm.artifact.weaknesses;

import net.ap.lotm.artifact.ArtifactWeakness;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

/**
 * Permits a use only during the night half of the day cycle.
 */
public class NightShiftWeakness extends ArtifactWeakness {
    @Override
    public Component getName() {
        return Component.literal("Night Shift").withStyle(ChatFormatting.BLUE);
    }

    @Override
    public String getDescription() {
        return "Can only be used at night time!";
    }

    @Override
    public WeaknessResult trigger(LivingEntity player) {
        // The modulo reduces the day time to one 24000-tick day. Times from 12001 to 23999 pass;
        // for example, day time 36500 becomes 12500, which passes.
        return player.level().getDayTime() % 24000 > 12000 ? WeaknessResult.CONTINUE : WeaknessResult.STOP_EXECUTION;
    }
}
