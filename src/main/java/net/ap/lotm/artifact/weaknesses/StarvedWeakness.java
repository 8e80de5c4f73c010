/*
 * Eats food from a player's inventory after each use and never blocks it.
 */
package net.ap.lotm.artifact.weaknesses;

import net.ap.lotm.artifact.ArtifactWeakness;
import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class StarvedWeakness extends ArtifactWeakness {
    @Override
    public Component getName() {
        return Component.literal("Starved").withStyle(ChatFormatting.YELLOW);
    }

    @Override
    public String getDescription() {
        return "Consumes random foods in your inventory!";
    }

    @Override
    public WeaknessResult trigger(LivingEntity player) {
        boolean consumed = false;
        if (player instanceof Player playerEntity) {
            // Only the inventory's items list is checked. A stack counts as food when it carries
            // the FOOD data component.
            for (ItemStack item : playerEntity.getInventory().items) {
                if (item.has(DataComponents.FOOD))
                    if (player.getRandom().nextFloat() > 0.6 || !consumed) {
                        // shrink(1) on a stack holding one item leaves it empty.
                        item.shrink(1);
                        consumed = true;
                    }
            }
        }

        return WeaknessResult.CONTINUE;
    }
}
