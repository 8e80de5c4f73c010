/*
 * Defines sequence 9, "spectator", the only sequence here that copies no other. It grants the
 * passive Enhanced Vision ability and adds TRAVEL as an acting method with value 1f.
 */
package net.ap.lotm.pathway.visionary;

import java.util.function.Supplier;

import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.PassiveAbility;
import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.network.chat.Component;

public class Spectator {
    /**
     * The ability is built with null as its first argument, an id from LotmHelper.id, and a
     * display name and description.
     */
    public static final Ability ENHANCED_VISION = new PassiveAbility(null, LotmHelper.id("enhanced_vision"), Component.literal("Enhanced Vision"),
            Component.literal("You can see in the dark and all moving entities will glow!"));
    public static final Supplier<Sequence> INSTANCE =
            new Sequence.Builder(9)
                    .setId("spectator")
                    .setName("Spectator")
                    .setPotionColor(0xff9ea19d)
                    .addAbility(ENHANCED_VISION)
                    .addActingMethod(Sequence.ActingMethods.TRAVEL, 1f)
                    .build();
}
