/*
 * Defines the Prometheus sequence: three flat attribute bonuses plus the Theft ability, which
 * moves the last ability a raycast target used onto the caster. Theft swings and raycasts on both
 * sides, then does the rest only on the server. There it takes the target's last used ability away
 * for 60*60 and adds a copy under "ZXCV" to the caster's current pathway for the same 60*60. Each
 * side that is a ServerPlayer is then sent its updated data in a SyncLotmDataS2CPacket. INSTANCE
 * is built from Cryptologist's sequence, so Cryptologist's Supplier is resolved while this class
 * initializes.
 */
package net.ap.lotm.pathway.error;

import java.util.function.Supplier;

import net.ap.lotm.data.ILotmData;
import net.ap.lotm.networking.S2C.SyncLotmDataS2CPacket;
import net.ap.lotm.particle.custom.LotmParticle;
import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.AbilityHelper;
import net.ap.lotm.pathway.AbilityTrigger;
import net.ap.lotm.pathway.ActiveAbility;
import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.ClipContext;
import net.neoforged.neoforge.network.PacketDistributor;

public class Prometheus {
    /**
     * Flat +2 to the attack damage attribute; ADD_VALUE amounts are summed onto the base value.
     */
    private static final AttributeModifier ATTACK_DAMAGE = new AttributeModifier(
            LotmHelper.id("prometheus_damage"),
            2,
            AttributeModifier.Operation.ADD_VALUE
    );

    private static final AttributeModifier ARMOR = new AttributeModifier(
            LotmHelper.id("prometheus_armor"),
            4,
            AttributeModifier.Operation.ADD_VALUE
    );

    /**
     * +0.0025 on a player's vanilla base speed of 0.1 is a 2.5% rise.
     */
    private static final AttributeModifier MOVEMENT_SPEED = new AttributeModifier(
            LotmHelper.id("prometheus_speed"),
            0.0025,
            AttributeModifier.Operation.ADD_VALUE
    );

    public static final Ability THEFT = new ActiveAbility(
            (ability, entity) -> {
                entity.swing(InteractionHand.MAIN_HAND);

                // The range is 50 put through scaleWithStrength; blocks stop the ray by their
                // collision shape, and any fluid stops it as well.
                var hitResult = AbilityHelper.raycastEntity(
                        ability, entity, ability.scaleWithStrength(50),
                        ClipContext.Block.COLLIDER, ClipContext.Fluid.ANY
                );

                // A miss ends the ability without the message, cooldown reset and sync done below
                // for a target with no last ability.
                if (hitResult.isEmpty()) {
                    return;
                }

                LivingEntity target = hitResult.get();

                // The swing and raycast above run on both sides; everything after this changes
                // ability data and sends packets, so it runs on the server alone.
                if (entity.level().isClientSide) {
                    return;
                }

                ILotmData data = AbilityHelper.getData(entity);
                ILotmData targetData = AbilityHelper.getData(target);

                // With nothing to steal, the caster is told so and the cooldown is reset through
                // AbilityHelper. A player caster's data is then resent, so its client gets the
                // data as changed by the reset; a non-player caster gets only the reset.
                if (targetData.getLastUsedAbility() == null) {
                    entity.sendSystemMessage(
                            Component.literal("Target has not used an ability")
                                    .withStyle(ChatFormatting.RED)
                    );

                    AbilityHelper.resetCooldown(entity, ability);

                    if (entity instanceof ServerPlayer serverPlayer) {
                        PacketDistributor.sendToPlayer(
                                serverPlayer,
                                new SyncLotmDataS2CPacket(
                                        data.serializeNBT(
                                                serverPlayer.registryAccess()
                                        )
                                )
                        );
                    }

                    return;
                }

                // The removal and the borrowed copy both receive 60*60 (3600), and the copy is
                // filed under "ZXCV" in the caster's current pathway, so every Theft writes to
                // that same key.
                targetData.removeAbility(
                        targetData.getCurrentPathway(),
                        targetData.getLastUsedAbility(),
                        60*60
                );

                data.addAdditionalAbility(
                        data.getCurrentPathway(),
                        "ZXCV",
                        targetData.getLastUsedAbility().copy("ZXCV"),
                        60*60
                );

                // Each side is synced separately and only when it is a ServerPlayer; a mob
                // target's data changes without any packet being sent.
                if (target instanceof ServerPlayer serverPlayer) {
                    PacketDistributor.sendToPlayer(
                            serverPlayer,
                            new SyncLotmDataS2CPacket(
                                    targetData.serializeNBT(
                                            serverPlayer.registryAccess()
                                    )
                            )
                    );
                }

                if (entity instanceof ServerPlayer serverPlayer) {
                    PacketDistributor.sendToPlayer(
                            serverPlayer,
                            new SyncLotmDataS2CPacket(
                                    data.serializeNBT(
                                            serverPlayer.registryAccess()
                                    )
                            )
                    );
                }

                // The caster and the target each get the same pair of witch sounds, played at that
                // entity's eye position with the argument 2.
                LotmHelper.playAbilitySound(
                        entity.level(),
                        entity.getEyePosition(),
                        SoundEvents.WITCH_HURT,
                        2
                );

                LotmHelper.playAbilitySound(
                        entity.level(),
                        entity.getEyePosition(),
                        SoundEvents.WITCH_THROW,
                        2
                );

                LotmHelper.playAbilitySound(
                        target.level(),
                        target.getEyePosition(),
                        SoundEvents.WITCH_HURT,
                        2
                );

                LotmHelper.playAbilitySound(
                        target.level(),
                        target.getEyePosition(),
                        SoundEvents.WITCH_THROW,
                        2
                );

                // The shockwave sits half the eye height above the target's feet: a target with
                // eye height 1.62 gets it 0.81 up.
                LotmParticle.createInstance(
                        target.level(),
                        "sun_buff_shockwave",
                        target.position().add(0, target.getEyeHeight()/2, 0),
                        20,
                        LotmParticle.DataBuilder.builder()
                                .includeFloat("radius", 2)
                                .includeInt("color", 0b10000000_00000000_11111111_00100000)
                                .includeFloat("thickness", 2)
                                .build()
                );
            },
            20*30, "CCCV", LotmHelper.id("theft"),
            Component.literal("Theft"),
            Component.literal("Steal the last used ability from the target removing it " +
                    "from them and, allowing you to use it for some time, until it returns to the " +
                    "original user!")
    ).setType(AbilityTrigger.RAYCAST);

    /**
     * Static fields initialize in source order, so THEFT and the three modifiers above are already
     * set when this builder uses them; moving INSTANCE above them would pass nulls.
     */
    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(6)
            .setId("prometheus")
            .setName("Prometheus")
            .setPotionColor(0b11111111_11111111_10111101_00011100)
            .copySequence(Cryptologist.INSTANCE.get())
            .addAttributeModifier(Attributes.ATTACK_DAMAGE, ATTACK_DAMAGE)
            .addAttributeModifier(Attributes.ARMOR, ARMOR)
            .addAttributeModifier(Attributes.MOVEMENT_SPEED, MOVEMENT_SPEED)
            .addAbility(THEFT)
            .build();

}
