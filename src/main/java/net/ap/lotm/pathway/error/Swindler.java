/*
 * Defines the Swindler sequence on top of Marauder's: a flat speed bonus, a passive that grants
 * Hero of the Village, and Side Step as the special action. The passive adds the effect only when
 * none is present. Side Step changes velocity on both sides, then spawns its shockwave particle
 * and sound from the server only.
 */
package net.ap.lotm.pathway.error;

import java.util.function.Supplier;

import net.ap.lotm.particle.custom.LotmParticle;
import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.AbilityTrigger;
import net.ap.lotm.pathway.ActiveAbility;
import net.ap.lotm.pathway.PassiveAbility;
import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class Swindler {
    /**
     * +0.01 on a player's vanilla base speed of 0.1 is a 10% rise.
     */
    private static final AttributeModifier MOVEMENT_SPEED = new AttributeModifier(
            LotmHelper.id("swindler_speed"),
            0.01,
            AttributeModifier.Operation.ADD_VALUE
    );

    public static final Ability SWINDLER_ELOQUENCE = new PassiveAbility(
            (ability, entity) -> {
                // While any Hero of the Village is active, nothing is added, so an effect from
                // another source is never replaced; a new one is added only after it runs out.
                if (entity.hasEffect(MobEffects.HERO_OF_THE_VILLAGE)) {
                    return;
                }

                // Lasts 200 ticks (10 s) at amplifier scaleWithStrength(2); the three false flags
                // make it non-ambient and hide both its particles and its icon.
                entity.addEffect(
                        new MobEffectInstance(
                                MobEffects.HERO_OF_THE_VILLAGE,
                                200,
                                ability.scaleWithStrength(2),
                                false, false, false
                        )
                );
            },
            LotmHelper.id("swindler_eloquence"),
            Component.literal("Swindler's Eloquence"),
            Component.literal("Your eloquence makes you a great bargainer!")
    );

    public static final Ability SIDE_STEP = new ActiveAbility(
            (ability, entity) -> {
                // The horizontal velocity is scaled to length 1 and added with 0.5 upward. Moving
                // at (0.3, 0, 0.4) has magnitude 0.5, giving (0.6, 0, 0.8), so the new motion is
                // (0.9, 0.5, 1.2). The current vertical motion is kept and raised by 0.5.
                Vec3 motion = entity.getDeltaMovement();

                double x = motion.x;
                double z = motion.z;
                double magnitude = Math.sqrt(x*x + z*z);

                // No horizontal direction when standing still
                double xMotion = magnitude == 0 ? 0 : x/magnitude;
                double zMotion = magnitude == 0 ? 0 : z/magnitude;

                entity.setDeltaMovement(
                        motion.add(
                                xMotion,
                                0.5,
                                zMotion
                        )
                );

                // Velocity is set before this check, so it changes on both sides; the particle and
                // sound are created on the server alone.
                if (entity.level().isClientSide) {
                    return;
                }

                LotmParticle.createInstance(
                        entity.level(),
                        "shockwave",
                        entity.position(),
                        10,
                        LotmParticle.DataBuilder.builder()
                                .includeInt("color", 0b10000000_11011101_11011101_11011101)
                                .includeFloat("radius", 1.5f)
                                .includeFloat("thickness", 0.5f)
                                .build()
                );

                LotmHelper.playAbilitySound(
                        entity.level(),
                        entity.getEyePosition(),
                        SoundEvents.BAT_TAKEOFF
                );
            },
            20*3, "R", LotmHelper.id("side_step"),
            Component.literal("Side Step"),
            Component.literal("Dash in the direction you are moving!")
    ).setType(AbilityTrigger.MOVEMENT);

    /**
     * Builder(8) copies Marauder's sequence, then adds the speed modifier, makes SIDE_STEP the
     * special action and adds the passive.
     */
    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(8)
            .setId("swindler")
            .setName("Swindler")
            .setPotionColor(0b11111111_01011111_00101001_00010010)
            .copySequence(Marauder.INSTANCE.get())
            .addAttributeModifier(Attributes.MOVEMENT_SPEED, MOVEMENT_SPEED)
            .setSpecialAction(SIDE_STEP)
            .addAbility(SWINDLER_ELOQUENCE)
            .build();
}
