package net.ap.lotm.artifact.weaknesses;

import net.ap.lotm.artifact.ArtifactWeakness;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

/**
 * Flings the user, replacing their motion with a random horizontal push and a fixed upward one.
 */
public class KnockbackWeakness extends ArtifactWeakness {
    @Override
    public Component getName() {
        return Component.literal("Knockback").withStyle(ChatFormatting.GREEN);
    }

    @Override
    public String getDescription() {
        return "Launches you in a random direction!";
    }

    @Override
    public WeaknessResult trigger(LivingEntity player) {
        // nextFloat lies in [0, 1), so each horizontal roll falls in (-2, 2]. A draw of 0.25 gives
        // 2 - 1 = 1.
        float xRoll = 2.0f - player.getRandom().nextFloat() * 4.0f;
        float zRoll = 2.0f - player.getRandom().nextFloat() * 4.0f;
        // This sets the velocity rather than adding to it, so any existing momentum is discarded.
        player.setDeltaMovement(xRoll, 1.5f, zRoll);
        return WeaknessResult.CONTINUE;
    }
}
