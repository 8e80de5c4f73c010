/*
 * Declares the Melee Scholar sequence through a Sequence.Builder given 8. It starts from the
 * Mystery Pryer sequence and adds three flat attribute bonuses.
 */
package net.ap.lotm.pathway.hermit;

import java.util.function.Supplier;

import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MeleeScholar {
    /**
     * ADD_VALUE adds the amount directly to the attribute, giving +1 attack damage, +2 armor and
     * +0.01 movement speed. For a player at the default movement speed of 0.1, the bonus raises it
     * to 0.11.
     */
    private static final AttributeModifier ATTACK_DAMAGE = new AttributeModifier(LotmHelper.id("melee_scholar_damage"), 1, AttributeModifier.Operation.ADD_VALUE);
    private static final AttributeModifier ARMOR = new AttributeModifier(LotmHelper.id("melee_scholar_armor"), 2, AttributeModifier.Operation.ADD_VALUE);
    private static final AttributeModifier SPEED = new AttributeModifier(LotmHelper.id("melee_scholar_speed"), 0.01, AttributeModifier.Operation.ADD_VALUE);

    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(8)
            .setId("melee_scholar")
            .setName("Melee Scholar")
            .setPotionColor(0xFF9EA1A7)
            .copySequence(MysteryPryer.INSTANCE.get())
            .addAttributeModifier(Attributes.ATTACK_DAMAGE, ATTACK_DAMAGE)
            .addAttributeModifier(Attributes.ARMOR, ARMOR)
            .addAttributeModifier(Attributes.MOVEMENT_SPEED, SPEED)
            .build();
}
