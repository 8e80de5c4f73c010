/*
 * Defines a summon ability. It swings the caster's main hand on both sides, then, on the server
 * only, creates one ShadowMonster at the caster's position and adds it to the level.
 */
package net.ap.lotm.pathway.hangedman;

import net.ap.lotm.entity.ShadowMonster;
import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.ActiveAbility;
import net.ap.lotm.register.EntityRegistry;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;

public class ShadowAscetic {
    public static final Ability SHADOW_SUMMON = new ActiveAbility(((ability, entity) -> {
        entity.swing(InteractionHand.MAIN_HAND);
        if(entity.level().isClientSide) return;
        ShadowMonster shadowMonster = EntityRegistry.SHADOW_MONSTER.get().create(entity.level());
        // The owner is set from the caster's UUID before the entity is added, so the monster
        // enters the world already tied to its summoner.
        shadowMonster.setOwnerUUID(entity.getUUID());
        shadowMonster.moveTo(entity.position());
        entity.level().addFreshEntity(shadowMonster);
    }), 200, "ZZZZ", LotmHelper.id("shadow_summon"),
            Component.literal("Shadow Summon"), Component.literal("Summon shadow monsters to attack enemies!"));
}
