// Stand-in for Minecraft's SwordItem: only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.world.item.component.ItemAttributeModifiers;

public class SwordItem extends TieredItem {
    public SwordItem(Tier tier, Properties properties) {
        super(tier, properties);
    }

    /** Main-hand attack damage (base plus the tier's bonus) and attack speed modifiers. */
    public static ItemAttributeModifiers createAttributes(Tier tier, int attackDamage, float attackSpeed) {
        return ItemAttributeModifiers.weapon(attackDamage + tier.getAttackDamageBonus(), attackSpeed);
    }
}
