/*
 * Defines the Scarlet Scholar sequence by passing PotionsProfessor's built sequence to
 * copySequence and adding one extra movement speed modifier.
 */
package net.ap.lotm.pathway.moon;

import java.util.function.Supplier;

import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class ScarletScholar {
    /**
     * Flat +0.025 speed under its own id, kept apart from PotionsProfessor's 0.005 modifier.
     */
    private static final AttributeModifier MOVEMENT_SPEED = new AttributeModifier(LotmHelper.id("scarlet_scholar_speed"), 0.025, AttributeModifier.Operation.ADD_VALUE);

    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(5)
            .setId("scarlet_scholar")
            .setName("Scarlet Scholar")
            .setPotionColor(0xFF6C0113)
            .copySequence(PotionsProfessor.INSTANCE.get())
            .addAttributeModifier(Attributes.MOVEMENT_SPEED, MOVEMENT_SPEED)
            .build();
}
