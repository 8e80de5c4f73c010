package net.ap.lotm.artifact.weaknesses;

import net.ap.lotm.artifact.ArtifactWeakness;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Blocks the use while any armor slot is occupied, and allows it otherwise.
 */
public class HeavyWeakness extends ArtifactWeakness {
    @Override
    public Component getName() {
        return Component.literal("Heavy").withStyle(ChatFormatting.RED);
    }

    @Override
    public String getDescription() {
        return "Cannot be used while wearing armor!";
    }

    @Override
    public WeaknessResult trigger(LivingEntity player) {
        // Returns at the first non-empty armor stack; only all-empty slots reach CONTINUE.
        for (ItemStack item : player.getArmorSlots()) {
            if (!item.isEmpty())
                return WeaknessResult.STOP_EXECUTION;
        }
        return WeaknessResult.CONTINUE;
    }
}
