/*
 * Holds four flat attribute bonuses and the Shadow Concealment toggle ability, whose server side
 * plays a sound and broadcasts the caster's LOTM data to every player.
 */
package net.ap.lotm.pathway.demoness;

import net.ap.lotm.data.ILotmData;
import net.ap.lotm.networking.S2C.SyncEntityLotmDataS2CPacket;
import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.AbilityHelper;
import net.ap.lotm.pathway.ToggleAbility;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.neoforged.neoforge.network.PacketDistributor;

public class Assassin {

    /**
     * ADD_VALUE adds each amount straight to the attribute's value, and each bonus carries its own
     * id: damage +4, speed +0.02, armor +2, safe fall +10.
     */
    private static final AttributeModifier ATTACK_DAMAGE = new AttributeModifier(LotmHelper.id("assassin_damage"),
            4, AttributeModifier.Operation.ADD_VALUE);
    private static final AttributeModifier MOVEMENT_SPEED = new AttributeModifier(LotmHelper.id("assassin_speed"),
            0.02, AttributeModifier.Operation.ADD_VALUE);
    private static final AttributeModifier ARMOR = new AttributeModifier(LotmHelper.id("assassin_armor"),
            2, AttributeModifier.Operation.ADD_VALUE);
    private static final AttributeModifier SAFE_FALL_DISTANCE = new AttributeModifier(LotmHelper.id("assassin_fall_distance"),
            10, AttributeModifier.Operation.ADD_VALUE);

    public static final Ability SHADOW_CONCEALMENT = new ToggleAbility((ability, entity) -> {
        // The swing runs before the side check, so the client animates the arm; everything after
        // it runs on the server only.
        entity.swing(InteractionHand.MAIN_HAND);
        if(entity.level().isClientSide) {
            return;
        }
        ILotmData data = AbilityHelper.getData(entity);

        //TODO: Add shadow concealment here
        LotmHelper.playAbilitySound(entity.level(), entity.getEyePosition(), SoundEvents.FIRE_EXTINGUISH, 2.0f);

        // The whole serialized data goes to all players with the entity id, so each client can
        // apply it to the matching entity.
        PacketDistributor.sendToAllPlayers(
                new SyncEntityLotmDataS2CPacket(data.serializeNBT(entity.registryAccess()), entity.getId()));
    }, null, 20, "VVVV", LotmHelper.id("shadow_concealment"), Component.literal("Shadow Concealment"),
            Component.literal("Conceal yourself in shadow and darkness to turn invisible! Has reduced effect when moving!"));


}
