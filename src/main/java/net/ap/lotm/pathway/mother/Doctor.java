/*
 * Declares three active abilities that share one shape: swing the main hand, then act on the user
 * when sneaking, or otherwise on the living entity found by AbilityHelper.raycastEntity with a
 * range argument of 50. Giving Life and Treatment only play summon-preparation sounds, while
 * Disease Treatment also strips the Disease, Wither and Poison effects. Sounds play only when the
 * level is not client side, so each handler runs its checks on both sides but makes noise only
 * from the server.
 */
package net.ap.lotm.pathway.mother;

import java.util.Optional;

import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.AbilityHelper;
import net.ap.lotm.pathway.ActiveAbility;
import net.ap.lotm.register.MobEffectRegistry;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;

public class Doctor {
    public static final Ability GIVING_LIFE = new ActiveAbility(
            ((ability, entity) -> {
                // Only players can use Giving Life; any other entity makes the handler return
                // before swinging, and the binding p is used for the side checks below.
                if (!(entity instanceof Player p)) return;
                entity.swing(InteractionHand.MAIN_HAND);
                // Sneaking targets the user: the server plays one sound at the user's eyes and the
                // raycast is skipped.
                if (entity.isShiftKeyDown()) {
                    if (!p.level().isClientSide) {
                        LotmHelper.playAbilitySound(entity.level(), entity.getEyePosition(), SoundEvents.EVOKER_PREPARE_SUMMON);
                    }
                    return;
                }
                // No hit (an empty Optional) ends the handler with no message or sound.
                Optional<LivingEntity> rayResult = AbilityHelper.raycastEntity(ability,entity,50, ClipContext.Block.COLLIDER, ClipContext.Fluid.ANY);
                if (rayResult.isEmpty()) return ;
                LivingEntity target = rayResult.get();
                // A player target gets a sound at both the user's and the target's eyes, each in
                // that entity's own level. Any other living target instead sends the user a chat
                // message, and that branch is not limited to one side.
                if (target instanceof Player playerTarget) {
                    if (!p.level().isClientSide) {
                        LotmHelper.playAbilitySound(entity.level(), entity.getEyePosition(), SoundEvents.EVOKER_PREPARE_SUMMON);
                        LotmHelper.playAbilitySound(playerTarget.level(), playerTarget.getEyePosition(), SoundEvents.EVOKER_PREPARE_SUMMON);
                        return;
                    }
                }
                else entity.sendSystemMessage(Component.literal("Entity is not a player!"));
            }),
            200,
            "VVVC",
            LotmHelper.id("giving_life"),
            Component.literal("Giving Life"),
            Component.literal("Restore the energy of the entity you are looking at! Sneak-use to use on yourself!")
    );

    public static final Ability TREATMENT = new ActiveAbility(
            ((ability, entity) -> {
                // Unlike Giving Life, Treatment has no Player check, so any living entity may
                // trigger it.
                entity.swing(InteractionHand.MAIN_HAND);
                if (entity.isShiftKeyDown()) {
                    if (!entity.level().isClientSide) {
                        LotmHelper.playAbilitySound(entity.level(), entity.getEyePosition(), SoundEvents.EVOKER_PREPARE_SUMMON);
                        return;
                    }
                }
                else {
                    Optional<LivingEntity> rayResult = AbilityHelper.raycastEntity(ability,entity,50, ClipContext.Block.COLLIDER, ClipContext.Fluid.ANY);
                    if (rayResult.isEmpty()) return ;
                    LivingEntity target = rayResult.get();
                    // Any living entity hit by the ray is accepted; the server plays the sound at
                    // both user and target.
                    if (!entity.level().isClientSide) {
                        LotmHelper.playAbilitySound(entity.level(), entity.getEyePosition(), SoundEvents.EVOKER_PREPARE_SUMMON);
                        LotmHelper.playAbilitySound(target.level(), target.getEyePosition(), SoundEvents.EVOKER_PREPARE_SUMMON);
                        return ;
                    }
                }
            }),
            400,
            "VVVV",
            LotmHelper.id("treatment"),
            Component.literal("Treatment"),
            Component.literal("Heal the entity you are looking at! Sneak-use to use on yourself!")
    );

    public static final Ability DISEASE_TREATMENT = new ActiveAbility(
            ((ability, entity) -> {
                entity.swing(InteractionHand.MAIN_HAND);
                // Effect removal is not gated by side, so client and server both clear Disease,
                // Wither and Poison; removing an effect the entity lacks changes nothing.
                if (entity.isShiftKeyDown()) {
                    entity.removeEffect(MobEffectRegistry.DISEASE);
                    entity.removeEffect(MobEffects.WITHER);
                    entity.removeEffect(MobEffects.POISON);
                    if (!entity.level().isClientSide) {
                        LotmHelper.playAbilitySound(entity.level(), entity.getEyePosition(), SoundEvents.EVOKER_PREPARE_SUMMON);
                        return;
                    }
                }
                else {
                    Optional<LivingEntity> rayResult = AbilityHelper.raycastEntity(ability,entity,50, ClipContext.Block.COLLIDER, ClipContext.Fluid.ANY);
                    if (rayResult.isEmpty()) return ;
                    LivingEntity target = rayResult.get();
                    // The same three effects are cleared from the ray target, so a zombie that was
                    // poisoned and withered loses both before the sounds play.
                    target.removeEffect(MobEffectRegistry.DISEASE);
                    target.removeEffect(MobEffects.WITHER);
                    target.removeEffect(MobEffects.POISON);
                    if (!entity.level().isClientSide) {
                        LotmHelper.playAbilitySound(entity.level(), entity.getEyePosition(), SoundEvents.EVOKER_PREPARE_SUMMON);
                        LotmHelper.playAbilitySound(target.level(), target.getEyePosition(), SoundEvents.EVOKER_PREPARE_SUMMON);
                        return ;
                    }
                }

            }),
            400,
            "VVCC",
            LotmHelper.id("disease_treatment"),
            Component.literal("Disease Treatment"),
            Component.literal("Treat disease, poison and wither effect from the entity you are looking at! Sneak-use to use on yourself!")
    );

}
