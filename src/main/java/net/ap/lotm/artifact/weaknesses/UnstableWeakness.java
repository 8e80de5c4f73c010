/*
 * Gates an artifact's use on chance: trigger lets execution continue or stops it, based on the
 * user's random source.
 */
package net.ap.lotm.artifact.weaknesses;

import net.ap.lotm.artifact.ArtifactWeakness;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

public class UnstableWeakness extends ArtifactWeakness {
    @Override
    public Component getName() {
        return Component.literal("Unstable").withStyle(ChatFormatting.LIGHT_PURPLE);
    }
    @Override
    public String getDescription() {
        return "Has a 30% chance to fail!";
    }

    @Override
    public WeaknessResult trigger(LivingEntity user) {
        // nextFloat is in [0, 1), so values up to 0.3 (about 30%) give STOP_EXECUTION and the rest
        // give CONTINUE.
        return user.getRandom().nextFloat() > 0.3 ? WeaknessResult.CONTINUE : WeaknessResult.STOP_EXECUTION;
    }
}
