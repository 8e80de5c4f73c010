// Stand-in for Minecraft's AxeItem: only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.world.item.component.ItemAttributeModifiers;

/**
 * No log stripping on right-click here, unlike Minecraft's AxeItem.
 */
public class AxeItem extends TieredItem {
    public AxeItem(Tier tier, Properties properties) {
        super(tier, properties);
    }

    public static ItemAttributeModifiers createAttributes(Tier tier, float attackDamage, float attackSpeed) {
        return ItemAttributeModifiers.weapon(attackDamage + tier.getAttackDamageBonus(), attackSpeed);
    }
}
