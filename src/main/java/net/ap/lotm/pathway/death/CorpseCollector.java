/*
 * Holds two fixed attribute modifiers and two passive abilities built with null actions, so this
 * class supplies only their ids, names and descriptions. It builds no sequence.
 */
package net.ap.lotm.pathway.death;

import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.PassiveAbility;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class CorpseCollector {
    /**
     * Flat +3 under its own id; ADD_VALUE adds the amount to the attribute's base before any
     * multiplying modifiers.
     */
    private static final AttributeModifier ATTACK_DAMAGE = new AttributeModifier(
            LotmHelper.id("corpse_collector_dmg"), 3, AttributeModifier.Operation.ADD_VALUE);
    /**
     * Flat +4 with the same operation. Its separate id lets it be applied alongside the damage
     * modifier without replacing it.
     */
    private static final AttributeModifier ARMOR = new AttributeModifier(
            LotmHelper.id("corpse_collector_armor"), 4, AttributeModifier.Operation.ADD_VALUE);

    public static final Ability DECAY_RESISTANCE = new PassiveAbility(null,
            LotmHelper.id("decay_resistance"), Component.literal("Decay Resistance"),
            Component.literal("Your body is resistant to decay and cold damage!"));
    public static final Ability GLOOMY_PRESENCE = new PassiveAbility(null,
            LotmHelper.id("gloomy_presence"), Component.literal("Gloomy Presence"),
            Component.literal("Your gloomy presence blends you in with other undead mobs so they will not attack you!"));
}
