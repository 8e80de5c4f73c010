/*
 * Defines the Phase active ability, which swings the caster's main hand and then returns; on the
 * server nothing further runs.
 */
package net.ap.lotm.pathway.door;

import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.ActiveAbility;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;

public class Apprentice {

    public static final Ability PHASE = new ActiveAbility((ability, player) -> {
        player.swing(InteractionHand.MAIN_HAND);
        // The swing comes before this check so both sides animate it.
        if(player.level().isClientSide) {
            return;
        }

    }, 0, "ZZZZ", LotmHelper.id("phase"), Component.literal("Phase"),
            Component.literal("Create a door between two faces of a place, and travel between them"));

}
