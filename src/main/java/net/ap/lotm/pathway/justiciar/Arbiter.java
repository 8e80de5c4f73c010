/*
 * Declares the Arbiter class, holding two attribute modifiers that each add 2 (one for attack
 * damage, one for armor) and a passive Authority ability whose handler argument is null, so only
 * its id, name and description are supplied.
 */
package net.ap.lotm.pathway.justiciar;

import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.PassiveAbility;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class Arbiter {
	private static final AttributeModifier ATTACK_DAMAGE = new AttributeModifier(LotmHelper.id("arbiter_damage"), 2, AttributeModifier.Operation.ADD_VALUE);
	private static final AttributeModifier ARMOR = new AttributeModifier(LotmHelper.id("arbiter_armor"), 2, AttributeModifier.Operation.ADD_VALUE);
	
	public static final Ability AUTHORITY = new PassiveAbility(null, LotmHelper.id("authority"), Component.literal("Authority"), Component.literal("Enemies who believe they are at a disadvantage against you (mobs will less health than you) will avoid attacking you!"));
}
