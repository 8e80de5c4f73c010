/*
 * Defines two buff songs and the Bard sequence that bundles them. Each song swings the main hand
 * and builds its effect instances, with amplifiers passed through ability.scaleWithStrength. It
 * then applies them to the user when sneaking, or otherwise to the entity hit by a ray with range
 * argument 10. Effects are added on both sides, while particles and the spell sound come only from
 * the server. INSTANCE ties the songs and the three private attribute modifiers into one Sequence
 * built with Sequence.Builder.
 */
package net.ap.lotm.pathway.sun;

import java.util.Optional;
import java.util.function.Supplier;

import net.ap.lotm.particle.custom.LotmParticle;
import net.ap.lotm.particle.custom.ParticleEmitter;
import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.AbilityHelper;
import net.ap.lotm.pathway.AbilityTrigger;
import net.ap.lotm.pathway.ActiveAbility;
import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.ClipContext;

public class Bard {
    /**
     * These ADD_VALUE modifiers give +2 attack damage, +0.02 movement speed and +5 safe fall
     * distance; in this class they are used only by the addAttributeModifier calls in INSTANCE.
     */
    private static final AttributeModifier ATTACK_DAMAGE = new AttributeModifier(
            LotmHelper.id("bard_damage"),
            2f,
            AttributeModifier.Operation.ADD_VALUE
    );
    private static final AttributeModifier MOVEMENT_SPEED = new AttributeModifier(
            LotmHelper.id("bard_speed"),
            0.02,
            AttributeModifier.Operation.ADD_VALUE
    );
    private static final AttributeModifier SAFE_FALL_DISTANCE = new AttributeModifier(
            LotmHelper.id("bard_fall_distance"),
            5,
            AttributeModifier.Operation.ADD_VALUE
    );


    public static final Ability SONG_OF_COURAGE = new ActiveAbility(
            ((ability, entity) -> {
                entity.swing(InteractionHand.MAIN_HAND);
                // Both instances are created before the branch, and the same objects go to
                // whichever entity receives them. Base amplifiers are 1 for Strength (level II)
                // and 0 for Resistance (level I), each lasting 200 ticks, before scaleWithStrength
                // adjusts them.
                final MobEffectInstance strength = new MobEffectInstance(MobEffects.DAMAGE_BOOST, 200, ability.scaleWithStrength(1));
                final MobEffectInstance resistance = new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 200, ability.scaleWithStrength(0));
                // Sneak-use buffs the user and returns before any raycast; the particle emitter at
                // the user's eyes gets empty data.
                if (entity.isShiftKeyDown()) {
                    entity.addEffect(strength);
                    entity.addEffect(resistance);
                    if (!entity.level().isClientSide) {
                        ParticleEmitter.createInstance(entity.level(), "bard", entity.getEyePosition(), 2, LotmParticle.DataBuilder.empty());
                        LotmHelper.playAbilitySound(entity.level(), entity.getEyePosition(), SoundEvents.EVOKER_CAST_SPELL);
                    }
                    return ;
                }
                // This raycast passes Fluid.NONE where the Mother and Provoker abilities pass
                // Fluid.ANY; an empty result ends the handler with nothing applied.
                final Optional<LivingEntity> hitResult = AbilityHelper.raycastEntity(ability,entity, 10, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE);
                if (hitResult.isEmpty()) return ;
                final LivingEntity target = hitResult.get();
                target.addEffect(strength);
                target.addEffect(resistance);
                if (!entity.level().isClientSide) {
                    ParticleEmitter.createInstance(entity.level(), "bard", target.getEyePosition(), 2, LotmParticle.DataBuilder.empty());
                    LotmHelper.playAbilitySound(entity.level(), target.getEyePosition(), SoundEvents.EVOKER_CAST_SPELL);
                }
            }),
            450,
            "VVVV",
            LotmHelper.id("song_of_courage"),
            Component.literal("Song of Courage"),
            Component.literal("Sing to enhance the strength of the entity you are looking at! Sneak-Use to use on yourself!")
    ).setType(AbilityTrigger.SELF_BUFF);

    public static final Ability SONG_OF_SPEED = new ActiveAbility(
            ((ability, entity) -> {
                entity.swing(InteractionHand.MAIN_HAND);
                // Base amplifiers are 2 for Speed (level III), 0 for Haste (level I) and 1 for
                // Jump Boost (level II), all lasting 200 ticks before strength scaling.
                final MobEffectInstance speed = new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 200, ability.scaleWithStrength(2));
                final MobEffectInstance haste = new MobEffectInstance(MobEffects.DIG_SPEED, 200, ability.scaleWithStrength(0));
                final MobEffectInstance jumpBoost = new MobEffectInstance(MobEffects.JUMP, 200, ability.scaleWithStrength(1));
                if (entity.isShiftKeyDown()) {
                    entity.addEffect(speed);
                    entity.addEffect(haste);
                    entity.addEffect(jumpBoost);
                    if (!entity.level().isClientSide) {
                        // Unlike Song of Courage, this emitter receives particle data carrying a
                        // colour integer, and the same value is built again in the target branch.
                        ParticleEmitter.createInstance(entity.level(), "bard", entity.getEyePosition(), 2, LotmParticle.DataBuilder.builder().includeInt("color", 0xFF00BBFF).build());
                        LotmHelper.playAbilitySound(entity.level(), entity.getEyePosition(), SoundEvents.EVOKER_CAST_SPELL);
                    }
                    return ;
                }
                final Optional<LivingEntity> hitResult = AbilityHelper.raycastEntity(ability, entity,10, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE);
                if (hitResult.isEmpty()) return ;
                final LivingEntity target = hitResult.get();
                target.addEffect(speed);
                target.addEffect(haste);
                target.addEffect(jumpBoost);
                if (!entity.level().isClientSide) {
                    ParticleEmitter.createInstance(entity.level(), "bard", target.getEyePosition(), 2, LotmParticle.DataBuilder.builder().includeInt("color", 0xFF00BBFF).build());
                    LotmHelper.playAbilitySound(entity.level(), target.getEyePosition(), SoundEvents.EVOKER_CAST_SPELL);
                }
            }),
            450,
            "VVVC",
            LotmHelper.id("song_of_speed"),
            Component.literal("Song of Speed"),
            Component.literal("Sing to enhance the speed of the entity you are looking at! Sneak-Use to use on yourself!")
    ).setType(AbilityTrigger.SELF_BUFF);

    /**
     * This is built once when the class initialises, and static fields initialise in text order,
     * so the songs and modifiers declared above already exist. The builder gets argument 9, an id,
     * a name and a potion colour, then both songs and all three modifiers.
     */
    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(9)
            .setId("bard")
            .setName("Bard")
            .setPotionColor(0xFFFFE773)
            .addAbility(Bard.SONG_OF_COURAGE)
            .addAbility(Bard.SONG_OF_SPEED)
            .addAttributeModifier(Attributes.ATTACK_DAMAGE, Bard.ATTACK_DAMAGE)
            .addAttributeModifier(Attributes.MOVEMENT_SPEED, Bard.MOVEMENT_SPEED)
            .addAttributeModifier(Attributes.SAFE_FALL_DISTANCE, Bard.SAFE_FALL_DISTANCE)
            .build();
}
