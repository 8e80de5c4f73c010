/*
 * Defines two attribute modifiers and two abilities for this pathway. Eye of Death is a continuous
 * ability: its first action swings the main hand, places a particle tied to the caster two blocks
 * ahead of the eyes and plays two sounds, and its third action plays an amethyst sound. Spirit
 * Grasp casts a 5-block ray and gives the living entity it hits an anti-motion effect for 60
 * ticks. On the server it also spawns a stun particle and plays a sound at both the target and the
 * caster.
 */
package net.ap.lotm.pathway.death;

import java.util.Optional;

import net.ap.lotm.particle.custom.LotmParticle;
import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.AbilityHelper;
import net.ap.lotm.pathway.ActiveAbility;
import net.ap.lotm.pathway.ContinuousAbility;
import net.ap.lotm.register.MobEffectRegistry;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.level.ClipContext;

public class GraveDigger {
    /**
     * Adds a flat 0.05 to the attribute it is applied to, under its own id so it can coexist with
     * the jump modifier.
     */
    private static final AttributeModifier SPEED = new AttributeModifier(
            LotmHelper.id("grave_digger_speed"), 0.05, AttributeModifier.Operation.ADD_VALUE);
    private static final AttributeModifier JUMP = new AttributeModifier(
            LotmHelper.id("grave_digger_jump"), 0.1, AttributeModifier.Operation.ADD_VALUE);

    public static final Ability EYE_OF_DEATH = new ContinuousAbility((a,e) -> {
        e.swing(InteractionHand.MAIN_HAND);
        // The spawn point is the eye position plus the look vector scaled by 2. The particle lasts
        // 15, and the caster is stored in its data.
        LotmParticle.createInstance(e.level(), "death_target",
                e.getEyePosition().add(e.getLookAngle().scale(2)), 15,
                LotmParticle.DataBuilder.builder().includeEntity(e).build());
        LotmHelper.playAbilitySound(e.level(), e.getEyePosition(), SoundEvents.GLASS_BREAK);
        LotmHelper.playAbilitySound(e.level(), e.getEyePosition(), SoundEvents.ARROW_HIT_PLAYER);
    }, null, (a,e) -> LotmHelper.playAbilitySound(e.level(), e.getEyePosition(), SoundEvents.AMETHYST_BLOCK_BREAK),
            500, 200, "VVVV", LotmHelper.id("eye_of_death"),
            Component.literal("Eye Of Death"),
            Component.literal("Press down on your eyes to quickly find the weaknesses of undead mobs, " +
                    "allowing you to deal 25% more damage to them for 10s!"));
    public static final Ability SPIRIT_GRASP = new ActiveAbility((a,e) -> {
        e.swing(InteractionHand.MAIN_HAND);
        int range = 5;
        // COLLIDER stops the ray at solid block collision shapes, and SOURCE_ONLY also stops it at
        // fluid source blocks, so entities behind either are not hit.
        Optional<LivingEntity> hitResult = AbilityHelper.raycastEntity(a, e, range, ClipContext.Block.COLLIDER, ClipContext.Fluid.SOURCE_ONLY);
        // A miss returns without resetting the cooldown, so the use is still spent.
        if(hitResult.isEmpty()) return;
        LivingEntity target = hitResult.get();
        // The anti-motion effect is applied on both sides at amplifier 0. Everything after the
        // client check runs only on the server.
        target.addEffect(new MobEffectInstance(MobEffectRegistry.ANTI_MOTION, 60, 0));
        if(e.level().isClientSide) return;
        // The stun particle sits halfway up the target's eye height and lasts 60, the same length
        // as the effect.
        LotmParticle.createInstance(target.level(), "stun", target.position().add(0, target.getEyeHeight() / 2, 0), 60,
                LotmParticle.DataBuilder.builder().includeInt("color", 0x60DDDDDD).includeFloat("radius", 1f).build());
        LotmHelper.playAbilitySound(e.level(), target.getEyePosition(), SoundEvents.PHANTOM_BITE);
        LotmHelper.playAbilitySound(e.level(), e.getEyePosition(), SoundEvents.PHANTOM_BITE);
    }, 300, "CCCC", LotmHelper.id("spirit_grasp"),
            Component.literal("Spirit Grasp"),
            Component.literal("Communicate with a spirit near you to grasp your target to stun them!"));
}
