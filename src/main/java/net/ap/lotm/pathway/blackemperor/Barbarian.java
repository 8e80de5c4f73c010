/*
 * Defines the Barbarian sequence as a shared supplier: it starts from the Lawyer sequence through
 * copySequence and adds four flat attribute bonuses.
 */
package net.ap.lotm.pathway.blackemperor;

import java.util.function.Supplier;

import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class Barbarian {

    /**
     * Each modifier uses ADD_VALUE, so its amount is added straight onto the attribute: +0.05
     * movement speed, +0.1 jump strength, +4 attack damage and +2 armor.
     */
    private static final AttributeModifier MOVEMENT_SPEED = new AttributeModifier(
            LotmHelper.id("barbarian_speed"), 0.05, AttributeModifier.Operation.ADD_VALUE);
    private static final AttributeModifier JUMP = new AttributeModifier(
            LotmHelper.id("barbarian_jump"), 0.1, AttributeModifier.Operation.ADD_VALUE);
    private static final AttributeModifier STRENGTH = new AttributeModifier(
            LotmHelper.id("barbarian_strength"), 4, AttributeModifier.Operation.ADD_VALUE);
    private static final AttributeModifier ARMOR = new AttributeModifier(
            LotmHelper.id("barbarian_armor"), 2, AttributeModifier.Operation.ADD_VALUE);

    /**
     * Lawyer.INSTANCE.get() is called while this class initializes, so Lawyer's instance must
     * already be usable by then.
     */
    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(8)
            .setId("barbarian")
            .setName("Barbarian")
            .setPotionColor(0xFF7E2218)
            .copySequence(Lawyer.INSTANCE.get())
            .addAttributeModifier(Attributes.MOVEMENT_SPEED, MOVEMENT_SPEED)
            .addAttributeModifier(Attributes.JUMP_STRENGTH, JUMP)
            .addAttributeModifier(Attributes.ATTACK_DAMAGE, STRENGTH)
            .addAttributeModifier(Attributes.ARMOR, ARMOR)
            .build();
}
