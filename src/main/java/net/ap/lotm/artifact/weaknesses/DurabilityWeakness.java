package net.ap.lotm.artifact.weaknesses;

import net.ap.lotm.artifact.ArtifactWeakness;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Wears down damageable items in a player's inventory each time it triggers, then always allows
 * the use. Entities that are not players are left untouched.
 */
public class DurabilityWeakness extends ArtifactWeakness {
    @Override
    public Component getName() {
        return Component.literal("Durability Hunger").withStyle(ChatFormatting.YELLOW);
    }

    @Override
    public String getDescription() {
        return "Consumes the durability of random items in your inventory!";
    }

    @Override
    public WeaknessResult trigger(LivingEntity player) {
        boolean consumed = false;
        if (player instanceof Player playerEntity) {
            // Only the inventory's items list is walked.
            for (ItemStack item : playerEntity.getInventory().items) {
                if (item.isDamageableItem()) {
                    // The first damageable item is always hit, because consumed is still false.
                    // Each later one is hit only when nextFloat exceeds 0.6, about a 40% chance.
                    // The random value is drawn for every damageable item, even the first.
                    if (player.getRandom().nextFloat() > 0.6 || !consumed) {
                        // Adds damage but always leaves at least one point of durability
                        item.setDamageValue(Math.min(item.getMaxDamage() - 1, item.getDamageValue() + 5));
                        consumed = true;
                    }
                }
            }
        }

        return WeaknessResult.CONTINUE;
    }
}
