/*
 * Costs the player hunger and refuses the use once their food level is too low to sprint.
 */
package net.ap.lotm.artifact.weaknesses;

import net.ap.lotm.artifact.ArtifactWeakness;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class ExhaustingWeakness extends ArtifactWeakness {
    @Override
    public Component getName() {
        return Component.literal("Exhausting").withStyle(ChatFormatting.YELLOW);
    }

    @Override
    public String getDescription() {
        return "Causes exhaustion when used and cannot be used when you are unable to sprint!";
    }

    @Override
    public WeaknessResult trigger(LivingEntity player) {
        if (player instanceof Player playerEntity) {
            // Exhaustion is applied before the check, so even a refused use costs 0.06 exhaustion.
            playerEntity.causeFoodExhaustion(0.06f);
            // Sprinting needs a food level above 6. A level of 7 passes, and a level of 6 stops
            // the use.
            if (playerEntity.getFoodData().getFoodLevel() > 6)
                return WeaknessResult.CONTINUE;
            else
                return WeaknessResult.STOP_EXECUTION;
        }
        // Entities that are not players pay nothing and are always allowed.
        return WeaknessResult.CONTINUE;
    }
}
