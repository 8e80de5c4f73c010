/*
 * Defines the Polymath sequence and its IMITATION ability, which raycasts for a living entity
 * within range 50. On the server it rejects targets with no sequence, or whose sequence number is
 * more than 3 below the caster's. It then rolls a fail chance shaped by the sequence gap and by
 * luck or misfortune. On success it sends the caster the target's lotm data and a request to open
 * the "lotm:imitation" screen. The static targetEntity field carries the chosen target out of the
 * lambda, and INSTANCE is assembled in a static block from Detective's sequence plus both
 * abilities.
 */
package net.ap.lotm.pathway.whitetower;

import java.util.Optional;
import java.util.function.Supplier;

import net.ap.lotm.data.ILotmData;
import net.ap.lotm.networking.S2C.OpenScreenS2CPacket;
import net.ap.lotm.networking.S2C.SyncEntityLotmDataS2CPacket;
import net.ap.lotm.networking.S2C.SyncLotmDataS2CPacket;
import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.AbilityHelper;
import net.ap.lotm.pathway.ActiveAbility;
import net.ap.lotm.pathway.PassiveAbility;
import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.pathway.SequenceRegistry;
import net.ap.lotm.register.MobEffectRegistry;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.neoforged.neoforge.network.PacketDistributor;

public class Polymath {
    public static final Ability IMITATION = new ActiveAbility((ability, entity) -> {
        if (entity instanceof Player player) {
            ILotmData entityLotmData = AbilityHelper.getData(entity);
            Optional<LivingEntity> target = AbilityHelper.raycastEntity(ability, entity, 50, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE);

            // A miss ends the cast silently, before the arm swing and without touching the
            // cooldown.
            if (target.isEmpty()) return;

            entity.swing(InteractionHand.MAIN_HAND);

            LivingEntity targetEntity = target.get();
            // Stored before any check, so it keeps the latest raycast target even when imitation
            // is then rejected or fails; being static, one value is shared by every caster.
            Polymath.targetEntity = targetEntity;
            ILotmData targetEntityLotmData = AbilityHelper.getData(targetEntity);
            if(player instanceof ServerPlayer serverPlayer) {
                // Both rejection paths reset the ability's cooldown, tell the player why, and then
                // resend the caster's serialized data to that player before returning.
                if(targetEntityLotmData.getCurrentSequence().equals(SequenceRegistry.NONE.get())) {
                    AbilityHelper.resetCooldown(entity, ability);
                    player.sendSystemMessage(Component.literal("Target does not have a sequence!").withStyle(ChatFormatting.RED));
                    PacketDistributor.sendToPlayer(serverPlayer, new SyncLotmDataS2CPacket(entityLotmData.serializeNBT(serverPlayer.registryAccess())));
                    return;
                }
                // Only a target with a lower sequence number is treated as stronger, and only a
                // gap above 3 is refused: caster 6 vs target 2 (gap 4) is rejected, while target 3
                // (gap 3) goes on to the roll.
                if(targetEntityLotmData.getSequence() < entityLotmData.getSequence() && entityLotmData.getSequence() - targetEntityLotmData.getSequence() > 3) {
                    AbilityHelper.resetCooldown(entity, ability);
                    player.sendSystemMessage(Component.literal("Target is too strong!").withStyle(ChatFormatting.RED));
                    PacketDistributor.sendToPlayer(serverPlayer, new SyncLotmDataS2CPacket(entityLotmData.serializeNBT(serverPlayer.registryAccess())));
                    return;
                }
                float failChance = 0.2F;
                // Each step the target's number is below the caster's adds 0.1, and each step
                // above subtracts 0.1: caster 6 with target 4 gives 0.2 + 0.2 = 0.4, target 3
                // gives 0.5, and target 8 gives 0.0.
                failChance += -(targetEntityLotmData.getSequence() - entityLotmData.getSequence()) * 0.1F;
                // Luck lowers and misfortune raises the chance by 0.05 per level (amplifier + 1),
                // and when both are present only luck counts because the else branch is skipped;
                // luck amplifier 1 takes 0.4 down to 0.3.
                if(player.hasEffect(MobEffectRegistry.LUCK)) {
                    int amplifier = player.getEffect(MobEffectRegistry.LUCK).getAmplifier();
                    failChance -= (amplifier + 1) * 0.05F;
                }else if(player.hasEffect(MobEffectRegistry.MISFORTUNE)) {
                    int amplifier = player.getEffect(MobEffectRegistry.MISFORTUNE).getAmplifier();
                    failChance += (amplifier + 1) * 0.05F;
                }
                float random = player.getRandom().nextFloat();
                // nextFloat returns a value in [0, 1), so a chance at or below 0 almost never
                // fails and one at or above 1 always does; unlike the rejections above, a failed
                // roll keeps the cooldown.
                if(random <= failChance) {
                    player.sendSystemMessage(Component.literal("Imitation failed!").withStyle(ChatFormatting.RED));
                    LotmHelper.playAbilitySound(player.level(), player.getEyePosition(), SoundEvents.WITCH_HURT, 2.0F);
                    return;
                }
                // The target's data, tagged with its entity id, is sent before the screen request,
                // so it reaches the client ahead of the screen opening.
                PacketDistributor.sendToPlayer(serverPlayer, new SyncEntityLotmDataS2CPacket(targetEntityLotmData.serializeNBT(targetEntity.registryAccess()), targetEntity.getId()));
                PacketDistributor.sendToPlayer(serverPlayer, new OpenScreenS2CPacket("lotm:imitation"));
            }
        }
    }, 1000, "CCCC", LotmHelper.id("imitation"), Component.literal("Imitation"), Component.literal("Copy the ability of the beyonder you are looking at! Has a chance to fail!"));
    public static final Ability WEAK_COPY = new PassiveAbility(null, LotmHelper.id("weak_copy"), Component.literal("Weak Copy"), Component.literal("The abilities you copy are weaker!"));
    public static LivingEntity targetEntity;
    public static final Supplier<Sequence> INSTANCE;
    static {
        // Runs after IMITATION and WEAK_COPY are assigned, because static initializers run in
        // source order; calling Detective.INSTANCE.get() here forces Detective to be initialized
        // first.
        INSTANCE = new Sequence.Builder(6)
                .setId("polymath")
                .setName("Polymath")
                .setPotionColor(0xFF1C2FB8)
                .copySequence(Detective.INSTANCE.get())
                .addAbility(IMITATION)
                .addAbility(WEAK_COPY)
                .addActingMethod(Sequence.ActingMethods.ENCHANT_ITEM, 2)
                .addActingMethod(Sequence.ActingMethods.GAIN_EXPERIENCE, 0.5F)
                .addActingMethod(Sequence.ActingMethods.USE_ABILITY, 0.5F)
                .build();
    }
}
