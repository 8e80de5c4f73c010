package net.ap.lotm.artifact.weaknesses;

import net.ap.lotm.artifact.ArtifactWeakness;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Charges a player five experience levels per use and refuses when they have fewer. Entities that
 * are not players always pass at no cost.
 */
public class KnowledgeWeakness extends ArtifactWeakness {
    @Override
    public Component getName() {
        return Component.literal("Knowledge Demon").withStyle(ChatFormatting.LIGHT_PURPLE);
    }

    @Override
    public String getDescription() {
        return "Consumes xp, cannot be used if you do not have enough xp!";
    }

    @Override
    public WeaknessResult trigger(LivingEntity player) {
        if (player instanceof Player playerEntity) {
            // A player at level 4 is refused, while one at level 5 is allowed and drops to level
            // 0.
            if (playerEntity.experienceLevel < 5)
                return WeaknessResult.STOP_EXECUTION;
            // Only the level field changes; progress toward the next level is left as it was.
            playerEntity.experienceLevel -= 5;
        }
        return WeaknessResult.CONTINUE;
    }
}
