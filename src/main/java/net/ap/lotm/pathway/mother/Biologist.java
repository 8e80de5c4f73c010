/*
 * Holds one active ability, Poison Spit, whose handler plays a llama spit sound at the user's eye
 * position and does nothing else.
 */
package net.ap.lotm.pathway.mother;

import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.ActiveAbility;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

public class Biologist {
    public static final Ability POISON_SPIT = new ActiveAbility(
            ((ability, entity) -> {
                // Only the server branch acts; on the client the handler returns without any
                // effect.
                if (!entity.level().isClientSide) {
                    LotmHelper.playAbilitySound(entity.level(), entity.getEyePosition(), SoundEvents.LLAMA_SPIT);
                    return;
                }
            }),
            200,
            "ZZZZ",
            LotmHelper.id("poison_spit"),
            Component.literal("Poison Spit"),
            Component.literal("Spit poison at the entity you are looking at!")
    );
}
