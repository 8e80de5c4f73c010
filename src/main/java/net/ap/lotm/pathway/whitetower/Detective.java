/*
 * Defines the Detective stage by copying Student of Ratiocination's sequence and adding four flat
 * attribute bonuses, a divination strength of 4, the generic Combat Proficiency ability and three
 * acting methods with their factors.
 */
package net.ap.lotm.pathway.whitetower;

import java.util.function.Supplier;

import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.pathway.generic.GenericAbilities;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class Detective {
    /**
     * ADD_VALUE adds the amount to the attribute's base before any multipliers; each modifier has
     * its own id so it stays distinct from other modifiers on the same attribute.
     */
    private static final AttributeModifier ATTACK_DAMAGE = new AttributeModifier(LotmHelper.id("detective_damage"), 2.0, AttributeModifier.Operation.ADD_VALUE);
    /**
     * With a player's base movement speed of 0.1, adding 0.02 gives 0.12, a 20% rise.
     */
    private static final AttributeModifier MOVEMENT_SPEED = new AttributeModifier(LotmHelper.id("detective_speed"), 0.02, AttributeModifier.Operation.ADD_VALUE);
    private static final AttributeModifier ARMOR = new AttributeModifier(LotmHelper.id("detective_armor"), 4.0, AttributeModifier.Operation.ADD_VALUE);
    /**
     * The vanilla safe fall distance of 3 becomes 8 blocks before fall damage begins.
     */
    private static final AttributeModifier SAFE_FALL_DISTANCE = new AttributeModifier(LotmHelper.id("detective_fall_distance"), 5.0, AttributeModifier.Operation.ADD_VALUE);
    /**
     * StudentOfRatiocination.INSTANCE.get() is called while this class initializes, so that
     * sequence is built first.
     */
    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(7)
            .setId("detective")
            .setName("Detective")
            .setPotionColor(0xFFB7CBA0)
            .copySequence(StudentOfRatiocination.INSTANCE.get())
            .setDivinationStrength(4)
            .addAttributeModifier(Attributes.ATTACK_DAMAGE, ATTACK_DAMAGE)
            .addAttributeModifier(Attributes.MOVEMENT_SPEED, MOVEMENT_SPEED)
            .addAttributeModifier(Attributes.ARMOR, ARMOR)
            .addAttributeModifier(Attributes.SAFE_FALL_DISTANCE, SAFE_FALL_DISTANCE)
            .addAbility(GenericAbilities.COMBAT_PROFICIENCY)
            .addActingMethod(Sequence.ActingMethods.ENCHANT_ITEM, 2f)
            .addActingMethod(Sequence.ActingMethods.GAIN_EXPERIENCE, 0.5f)
            .addActingMethod(Sequence.ActingMethods.LAND_CRITICAL_HITS, 0.25f)
            .build();
}
