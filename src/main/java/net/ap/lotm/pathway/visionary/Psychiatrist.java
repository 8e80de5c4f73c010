/*
 * Defines sequence 7, which copies Telepathist and adds four flat attribute modifiers, generic
 * night vision, Awe and Frenzy. Awe is an area ability: on the server it plays a ring and sounds,
 * then gives timed panic to every living entity in a box around the user. Frenzy casts a 60-block
 * ray and applies a timed frenzy effect to the entity it hits. Both effect durations and Awe's
 * reach grow through scaleWithStrength.
 */
package net.ap.lotm.pathway.visionary;

import java.util.function.Supplier;

import net.ap.lotm.particle.custom.LotmParticle;
import net.ap.lotm.particle.custom.ParticleEmitter;
import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.AbilityHelper;
import net.ap.lotm.pathway.AbilityTrigger;
import net.ap.lotm.pathway.ActiveAbility;
import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.pathway.generic.GenericAbilities;
import net.ap.lotm.register.MobEffectRegistry;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.ClipContext;

public class Psychiatrist {

    /**
     * These flat additions are +2 attack damage, +4 armor, +0.015 movement speed and +6 safe fall
     * distance.
     */
    private static final AttributeModifier ATTACK_DAMAGE = new AttributeModifier(LotmHelper.id("psychiatrist_damage"), 2, AttributeModifier.Operation.ADD_VALUE);
    private static final AttributeModifier ARMOR = new AttributeModifier(LotmHelper.id("psychiatrist_armor"), 4, AttributeModifier.Operation.ADD_VALUE);
    private static final AttributeModifier MOVEMENT_SPEED = new AttributeModifier(LotmHelper.id("psychiatrist_speed"), 0.015, AttributeModifier.Operation.ADD_VALUE);
    private static final AttributeModifier SAFE_FALL_DISTANCE = new AttributeModifier(LotmHelper.id("psychiatrist_fall_distance"), 6, AttributeModifier.Operation.ADD_VALUE);
    public static final Ability AWE = new ActiveAbility((a, e) -> {
        e.swing(InteractionHand.MAIN_HAND);
        if(e.level().isClientSide) return;
        // The same scaled range sets the ring radius and the search box, so the visible ring
        // tracks the area affected. The base value is 14.
        int range = a.scaleWithStrength(14);
        LotmParticle.createInstance(e.level(), "sun_buff_shockwave", e.position().add(0, e.getEyeHeight() / 2, 0), 10, LotmParticle.DataBuilder.builder()
                .includeFloat("radius", range)
                .includeInt("color", 0xff00aaff)
                .includeFloat("thickness", 2).build());
        LotmHelper.playAbilitySound(e.level(), e.getEyePosition(), SoundEvents.PILLAGER_HURT, 0);
        LotmHelper.playAbilitySound(e.level(), e.getEyePosition(), SoundEvents.WARDEN_ROAR, 0);
        LotmHelper.playAbilitySound(e.level(), e.getEyePosition(), SoundEvents.WARDEN_SONIC_CHARGE, 2);
        LotmHelper.playAbilitySound(e.level(), e.getEyePosition(), SoundEvents.WARDEN_HEARTBEAT);
        // Passing e as the first argument leaves the user out of the results. The LivingEntity
        // predicate ensures the cast on the next line never fails.
        e.level().getEntities(e, LotmHelper.boxOf(e.getEyePosition(), range), t -> t instanceof LivingEntity).forEach(targetEntity -> {
            LivingEntity target = (LivingEntity) targetEntity;
            // Panic lasts scaleWithStrength(100) ticks at amplifier 0. Each affected entity also
            // hears a heartbeat at its own eyes.
            target.addEffect(new MobEffectInstance(MobEffectRegistry.PANIC, a.scaleWithStrength(100), 0));
            LotmHelper.playAbilitySound(target.level(), target.getEyePosition(), SoundEvents.WARDEN_HEARTBEAT);
        });
    }, 400, "CCCC", LotmHelper.id("awe"), Component.literal("Awe"), Component.literal("Create fear within all entities near you as if they were facing a dragon, causing entities to panic and run away, and distorting the movement of players!")
    ).setType(AbilityTrigger.AOE);

    public static final Ability FRENZY = new ActiveAbility((a, e) -> {
        e.swing(InteractionHand.MAIN_HAND);
        // The raycast runs on both sides. An empty hit returns before the client check, and only
        // the server goes on to apply effects.
        var hitResult = AbilityHelper.raycastEntity(a, e, 60, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE);
        if(hitResult.isEmpty()) return;
        if(e.level().isClientSide) return;
        LivingEntity target = hitResult.get();
        // A golden "bard" emitter appears at the target's eyes. The breaking sound, however, plays
        // at the caster's eyes.
        ParticleEmitter.createInstance(target.level(), "bard", target.getEyePosition(), 2, LotmParticle.DataBuilder.builder()
                    .includeInt("color", 0xffffbb00)
                        .build());
        LotmHelper.playAbilitySound(e.level(), e.getEyePosition(), SoundEvents.AMETHYST_BLOCK_BREAK, 2);
        // Frenzy lasts scaleWithStrength(200) ticks at amplifier 0.
        target.addEffect(new MobEffectInstance(MobEffectRegistry.FRENZY, a.scaleWithStrength(200), 0));
    }, 400, "CCCX", LotmHelper.id("frenzy"), Component.literal("Frenzy"), Component.literal("Put the entity you are looking at in a state of frenzy reversing their movement keybinds! If the entity is not a player it will distort their movements instead!")
    ).setType(AbilityTrigger.RAYCAST);


    public static final Supplier<Sequence> INSTANCE =
            new Sequence.Builder(7)
                    .setId("psychiatrist")
                    .setName("Psychiatrist")
                    .setPotionColor(0xffd6b84a)
                    .copySequence(Telepathist.INSTANCE.get())
                    .addAttributeModifier(Attributes.ATTACK_DAMAGE, ATTACK_DAMAGE)
                    .addAttributeModifier(Attributes.ARMOR, ARMOR)
                    .addAttributeModifier(Attributes.MOVEMENT_SPEED, MOVEMENT_SPEED)
                    .addAttributeModifier(Attributes.SAFE_FALL_DISTANCE, SAFE_FALL_DISTANCE)
                    .addAbility(GenericAbilities.NIGHT_VISION)
                    .addAbility(AWE)
                    .addAbility(FRENZY)
                    .build();
}
