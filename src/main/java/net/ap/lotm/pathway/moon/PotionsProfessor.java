/*
 * Defines the Potions Professor sequence by passing Vampire's built sequence to copySequence and
 * then adding armour, attack damage and movement speed modifiers. Calling Vampire.INSTANCE.get()
 * inside this static initializer makes Java initialize Vampire first, so its abilities and
 * modifiers exist before this chain runs.
 */
package net.ap.lotm.pathway.moon;

import java.util.function.Supplier;

import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class PotionsProfessor
{
    /**
     * Each modifier adds a flat amount with ADD_VALUE: +2 armour, +2 attack damage and +0.005
     * speed. Their ids differ from Vampire's, so Minecraft treats them as separate modifiers
     * rather than replacements.
     */
    private static final AttributeModifier ARMOR_MODIFIER = new AttributeModifier(LotmHelper.id("potions_professor_armor"), 2, AttributeModifier.Operation.ADD_VALUE);
    private static final AttributeModifier ATTACK_DAMAGE = new AttributeModifier(LotmHelper.id("potions_professor_damage"), 2, AttributeModifier.Operation.ADD_VALUE);
    private static final AttributeModifier MOVEMENT_SPEED = new AttributeModifier(LotmHelper.id("potions_professor_speed"), 0.005, AttributeModifier.Operation.ADD_VALUE);

    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(6)
            .setId("potions_professor")
            .setName("Potions Professor")
            .setPotionColor(0xFF590100)
            .copySequence(Vampire.INSTANCE.get())
            .addAttributeModifier(Attributes.ARMOR, ARMOR_MODIFIER)
            .addAttributeModifier(Attributes.ATTACK_DAMAGE, ATTACK_DAMAGE)
            .addAttributeModifier(Attributes.MOVEMENT_SPEED, MOVEMENT_SPEED)
            .build();
}
