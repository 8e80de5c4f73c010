/*
 * Defines the Baron of Corruption sequence, built on the Briber sequence with attack damage and
 * armor bonuses and four abilities held in static fields. Distort Target is a ContinuousAbility
 * with three callbacks, and the other three are one-shot ActiveAbility callbacks. Every callback
 * plays its sounds and creates its particles only when the level is not client-side. Some steps,
 * such as the projectile redirect and Distort Mind's effect, run on both sides. INSTANCE is
 * declared last, so all four ability fields are already set when it is built, because static
 * fields initialize in order.
 */
package net.ap.lotm.pathway.blackemperor;

import java.util.Optional;
import java.util.function.Supplier;

import net.ap.lotm.particle.custom.LotmParticle;
import net.ap.lotm.particle.custom.ParticleEmitter;
import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.AbilityHelper;
import net.ap.lotm.pathway.AbilityTrigger;
import net.ap.lotm.pathway.ActiveAbility;
import net.ap.lotm.pathway.ContinuousAbility;
import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.register.MobEffectRegistry;
import net.ap.lotm.scheduler.ScheduledTask;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.Vec3;

public class BaronOfCorruption {

    private static final AttributeModifier STRENGTH = new AttributeModifier(
            LotmHelper.id("boc_strength"), 4, AttributeModifier.Operation.ADD_VALUE);
    private static final AttributeModifier ARMOR = new AttributeModifier(
            LotmHelper.id("boc_strength"), 4, AttributeModifier.Operation.ADD_VALUE);

    /**
     * The first and last callbacks swing the main hand and play opening and closing sounds, and
     * the middle one does the projectile redirecting.
     */
    public static final Ability DISTORT_TARGET = new ContinuousAbility(
            (a, u) -> {
                u.swing(InteractionHand.MAIN_HAND);
                if (!u.level().isClientSide) {
                    LotmHelper.playAbilitySound(u.level(), u.getEyePosition(),
                            SoundEvents.ENDER_CHEST_OPEN, 2);
                    LotmHelper.playAbilitySound(u.level(), u.getEyePosition(),
                            SoundEvents.SHIELD_BLOCK, 2);
                }
            },

            (ability, user) -> {
                // Works only on every third game tick, for example at times 300 and 303 but not
                // 301 or 302, which limits how often nearby entities are scanned.
                if (user.level().getGameTime() % 3 != 0) return;
                // Only Projectile entities in the box around the user's eyes are collected, and
                // the user itself is excluded from the query.
                user.level().getEntities(user, LotmHelper.boxOf(user.getEyePosition(), 5), e -> e instanceof Projectile).stream()
                        .map(e -> (Projectile) e)
                        .forEach(p -> {
                            // Send the projectile back towards its shooter and claim it
                            if (p.getOwner() == null || p.isInWall() || p.getOwner() == user) return;
                            // Turning the projectile to face its owner's eyes and then using its
                            // unit look vector as velocity gives it a speed of one block per tick
                            // along that line, whatever its speed was before.
                            p.lookAt(EntityAnchorArgument.Anchor.EYES, p.getOwner().getEyePosition());
                            p.setDeltaMovement(p.getLookAngle());
                            // Taking ownership makes the owner check above skip this projectile on
                            // later scans, so each projectile is turned back only once.
                            p.setOwner(user);

                            if (!user.level().isClientSide) {
                                // Only the server spawns the marker particle, which is given the
                                // projectile through includeEntity.
                                LotmParticle.createInstance(user.level(), "death_target", p.position(), 5,
                                        LotmParticle.DataBuilder.builder()
                                                .includeEntity(p)
                                                .includeInt("color", 0x80202020)
                                                .includeFloat("radius", 0.5f)
                                                .build());
                            }
                        });
            },

            (a, u) -> {
                u.swing(InteractionHand.MAIN_HAND);
                if (!u.level().isClientSide) {
                    LotmHelper.playAbilitySound(u.level(), u.getEyePosition(),
                            SoundEvents.ENDER_CHEST_CLOSE, 2);
                    LotmHelper.playAbilitySound(u.level(), u.getEyePosition(),
                            SoundEvents.SHIELD_BREAK, 2);
                }
            },
            30 * 20, 5 * 20,
            "CCCC",
            LotmHelper.id("distort_target"),
            Component.literal("Distort Target"),
            Component.literal("Distort the target of the next incoming attack within 5 seconds to redirect the damage to the caster! Also redirects projectiles towards their shooter!")
    ).setType(AbilityTrigger.SELF_BUFF);

    public static final Ability CORROSION = new ActiveAbility(((ability, user) -> {
        // All work is server-side: the client returns before any sound, particle or effect.
        if (user.level().isClientSide) return;
        LotmHelper.playAbilitySound(user.level(), user.getEyePosition(),
                SoundEvents.WARDEN_DIG, 2);

        // The shockwave is centered halfway up the user's body by adding half the eye height to
        // the feet position.
        LotmParticle.createInstance(user.level(), "sun_buff_shockwave", user.position().add(0, user.getEyeHeight()/2f, 0), 20,
                LotmParticle.DataBuilder.builder().includeFloat("radius", 6).includeInt("color", 0xFF101010).build());

        // Every living entity in the box around the user's eyes, other than the user, gets
        // Corrosion for 200 ticks (10 s), with its amplifier from scaleWithStrength(1); non-living
        // entities are skipped.
        user.level().getEntities(user, LotmHelper.boxOf(user.getEyePosition(), 10)).forEach(t -> {
            if (!(t instanceof LivingEntity target)) return;
            target.addEffect(new MobEffectInstance(MobEffectRegistry.CORROSION, 200, ability.scaleWithStrength(1)));
        });
    }), 20*20,
            "VVVV",
            LotmHelper.id("corrosion"),
            Component.literal("Corrosion"),
            Component.literal("Corrode entities around you, turning their hearts greedy and causing them to miss attacks!")
    ).setType(AbilityTrigger.AOE);

    public static final Ability DISTORT_MOVEMENT = new ActiveAbility(((ability, user) -> {
        if (user.level().isClientSide) return;

        // The ray's reach comes from scaleWithStrength(8); block colliders stop it and fluids are
        // ignored, and an empty result ends the cast with no effect.
        Optional<LivingEntity> hitResult = AbilityHelper.raycastEntity(ability, user, ability.scaleWithStrength(8), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE);
        if (hitResult.isEmpty()) return;
        LivingEntity target = hitResult.get();
        // The mark particle sits 1.5 blocks in front of the user's eyes for 30 ticks.
        LotmParticle.createInstance(user.level(), "death_target", user.getEyePosition().add(user.getLookAngle().scale(1.5)), 30,
                LotmParticle.DataBuilder.builder().includeEntity(user).includeInt("color", 0xFF101010).includeFloat("radius", 1.5f).build());

        // Runs 10 ticks (0.5 s) later, and the velocity is read from the user at that moment, so
        // turning during the delay changes the launch direction.
        new ScheduledTask(10) {
            @Override
            public void trigger() {
                // The target's new velocity is the user's own velocity plus 2.5 times the look
                // vector, lifted by 1 on y: a still user looking along +x launches it at (2.5, 1,
                // 0).
                Vec3 motion = user.getDeltaMovement().add(user.getLookAngle().scale(2.5));
                target.setDeltaMovement(motion.x, motion.y + 1, motion.z);
            }
        };

        if (!user.level().isClientSide) {
            // These sounds play at the target right away, not when the delayed launch fires.
            LotmHelper.playAbilitySound(target.level(), target.getEyePosition(),
                    SoundEvents.EVOKER_CAST_SPELL);
            LotmHelper.playAbilitySound(target.level(), target.getEyePosition(),
                    SoundEvents.WITCH_THROW);
        }
    }), 20*20,
            "CCCV",
            LotmHelper.id("distort_movement"),
            Component.literal("Distort Movement"),
            Component.literal("Mark an entity and after 0.5 seconds distort their motion to launch them in the direction you are looking!")
    ).setType(AbilityTrigger.SHORT_RAYCAST);

    public static final Ability DISTORT_MIND = new ActiveAbility((ability, user) -> {
        // Unlike Distort Movement, there is no early client return, so the raycast and effect run
        // on both sides; ClipContext.Fluid.ANY lets fluids block the ray.
        Optional<LivingEntity> hitResult = AbilityHelper.raycastEntity(ability, user, ability.scaleWithStrength(8), ClipContext.Block.COLLIDER, ClipContext.Fluid.ANY);
        if (hitResult.isEmpty()) return;

        LivingEntity target = hitResult.get();
        // Duration is scaleWithStrength(100) ticks at amplifier 0.
        target.addEffect(new MobEffectInstance(MobEffectRegistry.DISTORTION, ability.scaleWithStrength(100), 0));
        if (!user.level().isClientSide) {
            ParticleEmitter.createInstance(target.level(), "bard", target.getEyePosition(), 1,
                    LotmParticle.DataBuilder.builder().includeInt("color", 0xFF101010).includeInt("outline_color", 0xFFDDDDDD).build());
            LotmHelper.playAbilitySound(user.level(), target.getEyePosition(),
                    SoundEvents.EVOKER_CAST_SPELL);
        }
    },  30 * 20,
            "CCVV",
            LotmHelper.id("distort_mind"),
            Component.literal("Distort Mind"),
            Component.literal("Distort the mind of your target to randomize their ability keybinds! If used on an entity they will stop targeting entities!")
    ).setType(AbilityTrigger.SHORT_RAYCAST);

    /**
     * Briber.INSTANCE.get() is called while this class initializes, so that chain of sequences is
     * built first.
     */
    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(6)
            .setId("baron_of_corruption")
            .setName("Baron of corruption")
            .setPotionColor(0xFF94C2EE)
            .copySequence(Briber.INSTANCE.get())
            .addAttributeModifier(Attributes.ATTACK_DAMAGE, STRENGTH)
            .addAttributeModifier(Attributes.ARMOR, ARMOR)
            .addAbility(DISTORT_TARGET)
            .addAbility(CORROSION)
            .addAbility(DISTORT_MOVEMENT)
            .addAbility(DISTORT_MIND)
            .build();
}
