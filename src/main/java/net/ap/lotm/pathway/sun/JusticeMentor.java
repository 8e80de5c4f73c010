/*
 * Defines Judgement of Justice, a raycast ability that debuffs the entity the user looks at. If
 * that entity holds a sequence, it also applies Nullification. Also defines the Justice Mentor
 * sequence, which passes Unshadowed's sequence to copySequence and adds the ability.
 */
package net.ap.lotm.pathway.sun;

import java.util.Optional;
import java.util.function.Supplier;

import net.ap.lotm.data.ILotmData;
import net.ap.lotm.particle.custom.LotmParticle;
import net.ap.lotm.particle.custom.ParticleEmitter;
import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.AbilityHelper;
import net.ap.lotm.pathway.AbilityTrigger;
import net.ap.lotm.pathway.ActiveAbility;
import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.pathway.SequenceRegistry;
import net.ap.lotm.register.AttachmentRegistry;
import net.ap.lotm.register.MobEffectRegistry;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;

public class JusticeMentor {
    public static final Ability JUDGMENT_OF_JUSTICE = new ActiveAbility(
            ((ability, entity) -> {
                entity.swing(InteractionHand.MAIN_HAND);
                // The range and every effect duration below pass through scaleWithStrength, from
                // bases of 70 and 400 ticks (20 seconds).
                final int range = ability.scaleWithStrength(70);
                final Optional<LivingEntity> hitResult = AbilityHelper.raycastEntity(ability,entity,range,ClipContext.Block.COLLIDER, ClipContext.Fluid.ANY);
                // The raycast runs on both sides, but the client returns right after it, so every
                // effect, message, particle and sound below comes from the server.
                if (hitResult.isEmpty()) return ;
                if (entity.level().isClientSide) return ;
                final LivingEntity target = hitResult.get();
                final ILotmData targetData = target.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
                // The current sequence is compared by reference with the registry's NONE entry,
                // and NONE skips this block. Any other sequence gets Nullification at amplifier 0,
                // a red chat line to the target if it is a server player, one to the user, and
                // beacon-off sounds at both.
                if (targetData.getCurrentSequence() != SequenceRegistry.NONE.get()) {
                    target.addEffect(new MobEffectInstance(MobEffectRegistry.NULLIFICATION, ability.scaleWithStrength(400), 0));
                    if (target instanceof ServerPlayer player) {
                        player.sendSystemMessage(Component.literal("Your sequence has been disabled for violating justice!").withStyle(ChatFormatting.DARK_RED));
                    }
                    entity.sendSystemMessage(Component.literal("Your target's sequence has been disabled!").withStyle(ChatFormatting.DARK_RED));
                    LotmHelper.playAbilitySound(entity.level(), entity.getEyePosition(), SoundEvents.BEACON_DEACTIVATE);
                    LotmHelper.playAbilitySound(entity.level(), target.getEyePosition(), SoundEvents.BEACON_DEACTIVATE);
                }
                // The red particles and the debuffs below reach every target hit, with or without
                // a sequence. The shockwave sits halfway up the target, at its position plus half
                // its eye height, with a radius of 2.5.
                ParticleEmitter.createInstance(entity.level(), "bard", target.getEyePosition(), 2, LotmParticle.DataBuilder.builder().includeInt("color", 0xFFFF0000).build());
                LotmParticle.createInstance(entity.level(), "sun_buff_shockwave", target.position().add(0, target.getEyeHeight()/2f, 0), 10, LotmParticle.DataBuilder.builder().includeInt("color", 0xFFFF0000).includeFloat("radius", 2.5f).build());
                // Confusion uses the two-argument constructor, so its amplifier is 0; Slowness,
                // Weakness and Blindness use amplifier 1 (level II).
                target.addEffect(new MobEffectInstance(MobEffects.CONFUSION, ability.scaleWithStrength(400)));
                target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, ability.scaleWithStrength(400), 1));
                target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, ability.scaleWithStrength(400), 1));
                target.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, ability.scaleWithStrength(400), 1));
            }),
            1000,
            "ZXCZ",
            LotmHelper.id("judgement_of_justice"),
            Component.literal("Judgement Of Justice"),
            Component.literal("Greatly weaken the powers of the entity you are looking at that violate your justice!")
    ).setType(AbilityTrigger.RAYCAST);

    /**
     * Unshadowed.INSTANCE.get() is called while this class initialises, so Unshadowed's supplier
     * runs at that point. The builder gets argument 3, then copySequence receives that sequence
     * before the judgement ability is added.
     */
    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(3)
            .setId("justice_mentor")
            .setName("Justice Mentor")
            .setPotionColor(0xFFEBAA35)
            .copySequence(Unshadowed.INSTANCE.get())
            .addAbility(JUDGMENT_OF_JUSTICE)
            .build();
}
