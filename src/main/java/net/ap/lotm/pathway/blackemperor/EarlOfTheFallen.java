/*
 * Defines the abilities of the Earl Of the Fallen sequence as static Ability constants and gathers
 * them into INSTANCE. Each ability is a lambda taking the ability (a) and the acting entity (e),
 * followed by constructor arguments and an AbilityTrigger type. Most targeted abilities share one
 * pattern: raycast for a living entity with range a.scaleWithStrength(50), return quietly when
 * nothing is hit, change the target, then play particles and sounds. State changes such as
 * effects, motion and teleports run on both client and server. Particles, sounds, damage and
 * projectile spawns are limited to the server by isClientSide checks.
 */
package net.ap.lotm.pathway.blackemperor;

import java.util.Optional;
import java.util.function.Supplier;

import net.ap.lotm.entity.CustomProjectileEntity;
import net.ap.lotm.particle.custom.LotmParticle;
import net.ap.lotm.particle.custom.ParticleEmitter;
import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.AbilityHelper;
import net.ap.lotm.pathway.AbilityTrigger;
import net.ap.lotm.pathway.ActiveAbility;
import net.ap.lotm.pathway.ContinuousAbility;
import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.register.EntityRegistry;
import net.ap.lotm.register.MobEffectRegistry;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.Vec3;

public class EarlOfTheFallen {

    /**
     * A continuous ability with two callbacks. The first only plays a sound. The second steers the
     * entity and paces its particles by game time.
     */
    public static final Ability JUMP_EXPLOIT = new ContinuousAbility((a, e) -> {
        // Sounds are played only from the server, so the client copy of this callback does
        // nothing.
        if(e.level().isClientSide) return;

        LotmHelper.playAbilitySound(e.level(), e.getEyePosition(), SoundEvents.END_PORTAL_FRAME_FILL, 2);
    }, (a, e) -> {
        // Vertical speed is reset on every call, so gravity never builds up. Standing still in the
        // air hovers at 0, and sneaking gives a slow -0.1 descent.
        double yMotion = e.isShiftKeyDown() ? -.1 : 0;

        e.setDeltaMovement(e.getDeltaMovement().x, yMotion, e.getDeltaMovement().z);
        // The look vector is added after the vertical reset, so looking up gains height. Looking
        // straight up adds 0.05 upward per call, while looking level only drifts horizontally.
        e.setDeltaMovement(e.getDeltaMovement().add(e.getLookAngle().scale(.05)));

        // Particles spawn only on game ticks divisible by 3, which is one tick in three, and not
        // on every call.
        if(e.level().getGameTime() % 3 != 0) return;

        LotmParticle.createInstance(e.level(), "shockwave", e.position(), 20, LotmParticle.DataBuilder.empty());
    }, null, 100, 300, "XXXX", LotmHelper.id("jump_exploit"), Component.literal("Jump Exploit"), Component.literal(
            "Exploit your state of jumping allowing you to achieve a state of flight!")).setType(AbilityTrigger.MOVEMENT);

    public static final Ability BESTOW_UNWILLINGNESS = new ActiveAbility((a, e) -> {
        // Blocks with a collider stop the ray, and any fluid counts for the clip. An empty
        // Optional means nothing living was hit.
        Optional<LivingEntity> hitResult = AbilityHelper.raycastEntity(a, e, a.scaleWithStrength(50), ClipContext.Block.COLLIDER, ClipContext.Fluid.ANY);
        if(hitResult.isEmpty()) return;

        LivingEntity target = hitResult.get();

        // The three debuffs last 200 ticks (10 seconds at 20 ticks per second). Their amplifier
        // comes from a.scaleWithStrength(3), and amplifiers count from 0.
        target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 200, a.scaleWithStrength(3)));
        target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 200, a.scaleWithStrength(3)));
        target.addEffect(new MobEffectInstance(MobEffects.DIG_SLOWDOWN, 200, a.scaleWithStrength(3)));

        // Effects were already applied on both sides, so only the visual and audio feedback is
        // restricted to the server.
        if(!e.level().isClientSide()) {
            ParticleEmitter.createInstance(target.level(), "bard", target.getEyePosition(), 1, LotmParticle.DataBuilder.builder()
                    .includeInt("color", 0xFF101010)
                    .includeInt("outline_color", 0xFFDDDDDD).build()
            );
            LotmHelper.playAbilitySound(e.level(), target.getEyePosition(), SoundEvents.SHIELD_BREAK, 2);
            LotmHelper.playAbilitySound(e.level(), target.getEyePosition(), SoundEvents.IRON_GOLEM_HURT, 2);
        }

    }, 500, "ZXXX", LotmHelper.id("bestow_unwillingness"), Component.literal("Bestow Unwillingness"), Component.literal(
            "Bestow the unwillingness to fight onto your target, slowing down and weakening them!")
    ).setType(AbilityTrigger.RAYCAST);

    public static final Ability BESTOW_CONFIDENCE = new ActiveAbility((a, e) -> {
        // Sneaking chooses the caster as the recipient and skips the raycast entirely. The other
        // branch needs a hit and returns silently on a miss.
        if(e.isShiftKeyDown()) {
            e.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 200, a.scaleWithStrength(2)));
            // Resistance is fixed at amplifier 1 (level II), while Strength and Speed scale with
            // a.scaleWithStrength(2). The non-sneaking branch below applies the same values.
            e.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 200, 1));
            e.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 200, a.scaleWithStrength(2)));

            if(!e.level().isClientSide()) {
                ParticleEmitter.createInstance(e.level(), "bard", e.getEyePosition(), 1, LotmParticle.DataBuilder.builder()
                        .includeInt("color", 0xFF101010)
                        .includeInt("outline_color", 0xFFDDDDDD).build()
                );
                LotmHelper.playAbilitySound(e.level(), e.getEyePosition(), SoundEvents.BELL_RESONATE, 2);
                LotmHelper.playAbilitySound(e.level(), e.getEyePosition(), SoundEvents.WARDEN_STEP, 2);

            }
        } else {
            // This is the same raycast as the other targeted abilities. Any living entity can
            // receive the buffs, hostile ones included.
            Optional<LivingEntity> hitResult = AbilityHelper.raycastEntity(a, e, a.scaleWithStrength(50), ClipContext.Block.COLLIDER, ClipContext.Fluid.ANY);
            if(hitResult.isEmpty()) return;

            LivingEntity target = hitResult.get();

            target.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 200, a.scaleWithStrength(2)));
            target.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 200, 1));
            target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 200, a.scaleWithStrength(2)));

            if(!e.level().isClientSide()) {
                ParticleEmitter.createInstance(target.level(), "bard", target.getEyePosition(), 1, LotmParticle.DataBuilder.builder()
                        .includeInt("color", 0xFF101010)
                        .includeInt("outline_color", 0xFFDDDDDD).build()
                );
                LotmHelper.playAbilitySound(e.level(), target.getEyePosition(), SoundEvents.BELL_RESONATE, 2);
                LotmHelper.playAbilitySound(e.level(), target.getEyePosition(), SoundEvents.WARDEN_STEP, 2);
            }
        }

    }, 500, "ZXXZ", LotmHelper.id("bestow_confidence"), Component.literal("Bestow Confidence"), Component.literal(
            "Bestow confidence to the entity you are looking at to strengthen them! Sneak-use to activate on yourself instead!")
    ).setType(AbilityTrigger.SELF_BUFF);

    /**
     * Hits every living entity near the caster and has no raycast. Everything after the
     * client-side return runs on the server only.
     */
    public static final Ability MAGNIFY_HURRICANE = new ActiveAbility((a, e) -> {
        if(e.level().isClientSide) return;

        // Three rings grow in radius (6, 8, 10) and rise from the feet to two blocks above the
        // eyes, giving a stacked funnel shape.
        LotmParticle.createInstance(e.level(), "shockwave", e.position(), 20, LotmParticle.DataBuilder.builder()
                        .includeInt("color", 0x60DDDDDD)
                        .includeFloat("radius", 6f)
                        .includeFloat("thickness", .5f)
                .build());
        LotmParticle.createInstance(e.level(), "shockwave", e.position().add(0, 2, 0), 20, LotmParticle.DataBuilder.builder()
                        .includeInt("color", 0x60DDDDDD)
                        .includeFloat("radius", 8f)
                        .includeFloat("thickness", .5f)
                .build());
        LotmParticle.createInstance(e.level(), "shockwave", e.getEyePosition().add(0, 2, 0), 20, LotmParticle.DataBuilder.builder()
                .includeInt("color", 0x60DDDDDD)
                .includeFloat("radius", 10f)
                .includeFloat("thickness", .5f)
                .build());

        // The first argument to getEntities excludes the caster from its own blast. The box is
        // centred on the eyes and sized by a.scaleWithStrength(8).
        e.level().getEntities(e, LotmHelper.boxOf(e.getEyePosition(), a.scaleWithStrength(8))).forEach(t -> {
            if(t instanceof LivingEntity target) {
                // Every living entity in the box takes a flat 20 damage, attributed to the caster
                // as a mob attack, whatever the ability's strength.
                target.hurt(e.damageSources().mobAttack(e), 20);
                // Only vertical speed is overwritten, set to 1, so the target keeps its horizontal
                // motion and is thrown upward.
                target.setDeltaMovement(target.getDeltaMovement().x, 1, target.getDeltaMovement().z);
            }
        });
    }, 500, "VVVC", LotmHelper.id("magnify_hurricane"), Component.literal("Magnify Hurricane"), Component.literal(
            "Magnify the speed of the winds around you, causing a small hurricane!")
    ).setType(AbilityTrigger.AOE);

    public static final Ability MAGNIFY_GRAB = new ActiveAbility((a, e) -> {
        Optional<LivingEntity> hitResult = AbilityHelper.raycastEntity(a, e, a.scaleWithStrength(50), ClipContext.Block.COLLIDER, ClipContext.Fluid.ANY);
        if(hitResult.isEmpty()) return;

        LivingEntity target = hitResult.get();

        // The destination is 3 blocks out along the caster's look direction from eye height.
        // Looking straight down therefore places the target below the caster's eyes.
        Vec3 tpPos = e.getEyePosition().add(e.getLookAngle().scale(3));

        // The teleport is not guarded by isClientSide, so it runs on both sides.
        target.teleportTo(tpPos.x, tpPos.y, tpPos.z);

        if(!e.level().isClientSide) {
            LotmParticle.createInstance(e.level(), "death_target", e.getEyePosition().add(e.getLookAngle().scale(.5)), 20, LotmParticle.DataBuilder.builder()
                    .includeEntity(e)
                    .includeInt("color", 0xFF101010)
                    .includeFloat("radius", 1.5f)
                    .build()
            );
            LotmHelper.playAbilitySound(e.level(), e.getEyePosition(), SoundEvents.ENDERMAN_HURT, 2);
            LotmHelper.playAbilitySound(e.level(), e.getEyePosition(), SoundEvents.ENDERMAN_TELEPORT, 2);
            LotmHelper.playAbilitySound(e.level(), e.getEyePosition(), SoundEvents.WITCH_THROW);
        }

    }, 400, "VVCC", LotmHelper.id("magnify_grab"), Component.literal("Magnify Grab"), Component.literal(
            "Magnify the action of grabbing your opponent, bringing your target to you!")
    ).setType(AbilityTrigger.RAYCAST);
    /**
     * Fires a projectile along the caster's view, with damage scaled from 15 by ability strength.
     */
    public static final Ability MAGNIFICATION_PUNCH = new ActiveAbility((a, e) -> {
        // The swing runs before the client-side return, so the client shows the arm animation too.
        e.swing(InteractionHand.MAIN_HAND);
        if(e.level().isClientSide) return;

        LotmHelper.playAbilitySound(e.level(), e.getEyePosition(), SoundEvents.GENERIC_EXPLODE.value());

        LotmParticle.createInstance(e.level(), "death_target", e.getEyePosition().add(e.getLookAngle().scale(1.5)), 10, LotmParticle.DataBuilder.builder()
                .includeEntity(e)
                .includeInt("color", 0xFFDDDDDD)
                .includeFloat("radius", 1.5f)
                .build()
        );

        Vec3 motion = e.getKnownMovement();
        // The projectile lives 60 ticks and deals a.scaleWithStrength(15) as a MOB_ATTACK damage
        // type.
        CustomProjectileEntity projectile = EntityRegistry.CUSTOM_PROJECTILE.get().create(e.level()).setLifetime(60).setDamageType(DamageTypes.MOB_ATTACK).setDamage(a.scaleWithStrength(15));
        projectile.setPos(e.getEyePosition());
        projectile.setOwner(e);
        projectile.shootFromRotation(e, e.getXRot(), e.getYRot(), 0.0f, 1.0f, 0f);
        // Cancel out the shooter's own motion so the projectile speed is independent of it
        projectile.setDeltaMovement(projectile.getDeltaMovement().subtract(
                motion.x,
                e.onGround() ? 0 : motion.y,
                motion.z
        ));

        // The emitter's lifetime of 60 matches the projectile's lifetime, and the emitter is
        // handed the projectile entity.
        ParticleEmitter.createInstance(e.level(), "fire_bullet", projectile.position(), 60, LotmParticle.DataBuilder.builder()
                        .includeEntity(projectile)
                        .includeInt("color", 0xFFDDDDDD)
                        .includeInt("outline_color", 0xFFAAAAAA)
                .build());

        e.level().addFreshEntity(projectile);
    }, 500, "VCCC", LotmHelper.id("magnify_punch"), Component.literal("Magnify Punch"), Component.literal(
            "Magnify the strength of your next punch, shooting a shockwave of air!")
    ).setType(AbilityTrigger.RAYCAST);
    /**
     * Raycasts a target and holds it with the ANTI_MOTION effect.
     */
    public static final Ability MAGNIFY_HUG = new ActiveAbility((a, e) -> {
        Optional<LivingEntity> hitResult = AbilityHelper.raycastEntity(a, e, a.scaleWithStrength(50), ClipContext.Block.COLLIDER, ClipContext.Fluid.ANY);
        if(hitResult.isEmpty()) return;

        LivingEntity target = hitResult.get();

        // ANTI_MOTION for 60 ticks is the 3 seconds promised in the description, at amplifier 0.
        // Like the other effects, it is applied on both sides.
        target.addEffect(new MobEffectInstance(MobEffectRegistry.ANTI_MOTION, 60, 0));

        if(!e.level().isClientSide) {
            // The particle sits at mid-body height, the feet position raised by half the eye
            // height.
            LotmParticle.createInstance(target.level(), "stun", target.position().add(0, target.getEyeHeight() / 2, 0), 60, LotmParticle.DataBuilder.builder()
                            .includeInt("color", 0x80202020)
                            .includeFloat("radius", 1f)
                            .includeFloat("thickness", .5f)
                    .build());

            LotmHelper.playAbilitySound(e.level(), e.getEyePosition(), SoundEvents.WITCH_THROW);
            LotmHelper.playAbilitySound(target.level(), target.getEyePosition(), SoundEvents.ENDERMAN_HURT, 2);
        }
    }, 400, "VCCV", LotmHelper.id("magnify_hug"), Component.literal("Magnify Hug"), Component.literal(
            "Magnify the action of hugging your opponent, holding them in place for 3 seconds!")
    ).setType(AbilityTrigger.RAYCAST);
    /**
     * Deals damage proportional to how hurt the target already is.
     */
    public static final Ability MAGNIFY_INJURIES = new ActiveAbility((a, e) -> {
        Optional<LivingEntity> hitResult = AbilityHelper.raycastEntity(a, e, a.scaleWithStrength(50), ClipContext.Block.COLLIDER, ClipContext.Fluid.ANY);
        if(hitResult.isEmpty()) return;

        LivingEntity target = hitResult.get();

        // Both the damage and the feedback are server-only here, unlike the effect-based
        // abilities.
        if(!e.level().isClientSide) {

            // Lost health times 0.15. For example, max health 20 and current health 8 gives 12 *
            // 0.15 = 1.8. A target at full health takes 0.
            float damage = (target.getMaxHealth() - target.getHealth()) * .15f;
            // A magic damage source is used, with no attacker entity attached.
            target.hurt(e.damageSources().magic(), damage);

            ParticleEmitter.createInstance(target.level(), "bard", target.getEyePosition(), 1, LotmParticle.DataBuilder.builder()
                    .includeInt("color", 0xFF101010)
                    .includeInt("outline_color", 0xFFDDDDDD).build()
            );

            LotmHelper.playAbilitySound(target.level(), target.getEyePosition(), SoundEvents.ENDERMAN_DEATH, 2);
        }

    }, 600, "VCVV", LotmHelper.id("magnify_injuries"), Component.literal("Magnify Injuries"), Component.literal(
            "Magnify the injuries of your target, dealing 15% of their lost health as true damage!")
    ).setType(AbilityTrigger.RAYCAST);
    /**
     * Launches the caster along its look direction.
     */
    public static final Ability MAGNIFY_WINDS = new ActiveAbility((a, e) -> {
        e.swing(InteractionHand.MAIN_HAND);
        // Motion is replaced rather than added. Looking level gives horizontal speed 2 plus 0.5
        // upward, and the previous velocity is discarded.
        e.setDeltaMovement(e.getLookAngle().scale(2).add(0, .5, 0));
        // The motion is set before this return so the client moves immediately as well as the
        // server.
        if(e.level().isClientSide) return;

        LotmParticle.createInstance(e.level(), "shockwave", e.position().add(0, .3, 0), 20, LotmParticle.DataBuilder.builder()
                .includeInt("color", 0x60DDDDDD)
                .includeFloat("radius", 3f)
                .includeFloat("thickness", .5f)
                .build());
        LotmHelper.playAbilitySound(e.level(), e.getEyePosition(), SoundEvents.BAT_TAKEOFF, 2);

    }, 400, "XXCC", LotmHelper.id("magnify_winds"), Component.literal("Magnify Wind"), Component.literal(
            "Magnify the wind around you to launch yourself in the direction you are looking!")
    ).setType(AbilityTrigger.MOVEMENT);
    /**
     * Consumes one held item to fire a debuffing projectile.
     */
    public static final Ability BRIBE_MAGNIFIED = new ActiveAbility((a, e) -> {
        ItemStack mainHand = e.getMainHandItem();
        // Only players are checked for an empty hand. When the check fails,
        // AbilityHelper.resetCooldown runs before returning, and the red message is sent from the
        // server only so it appears once.
        if(e instanceof Player && mainHand.isEmpty()) {
            AbilityHelper.resetCooldown(e, a);
            if(!e.level().isClientSide) e.sendSystemMessage(Component.literal("You do not have an item in your hand!").withStyle(ChatFormatting.RED));
            return;
        }

        // The stack shrinks before the client-side return, so both client and server remove the
        // item.
        mainHand.shrink(1);
        e.swing(InteractionHand.MAIN_HAND);
        if(e.level().isClientSide) return;

        LotmHelper.playAbilitySound(e.level(), e.getEyePosition(), SoundEvents.ANVIL_LAND);

        Vec3 motion = e.getKnownMovement();
        // Unlike the punch, damage is a flat 15 and not scaled by strength. A hit applies Weakness
        // amplifier 2 and Slowness amplifier 3, each for 200 ticks, and the projectile lives 100
        // ticks.
        CustomProjectileEntity projectile = EntityRegistry.CUSTOM_PROJECTILE.get().create(e.level()).setLifetime(100).setDamage(15)
                .addOnHitMobEffect(new MobEffectInstance(MobEffects.WEAKNESS, 200, 2))
                .addOnHitMobEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 200, 3));
        projectile.setPos(e.getEyePosition());
        projectile.setOwner(e);
        projectile.shootFromRotation(e, e.getXRot(), e.getYRot(), 0.0f, 1.0f, 0f);
        // As in the punch, the shooter's horizontal motion and airborne vertical motion are
        // subtracted after shootFromRotation, so the projectile's speed does not depend on how the
        // caster is moving.
        projectile.setDeltaMovement(projectile.getDeltaMovement().subtract(
                motion.x,
                e.onGround() ? 0 : motion.y,
                motion.z
        ));

        // The emitter lasts 100 ticks, the same as the projectile's lifetime.
        ParticleEmitter.createInstance(e.level(), "fire_bullet", projectile.position(), 100, LotmParticle.DataBuilder.builder()
                .includeEntity(projectile)
                .includeInt("color", 0xFF101010)
                .includeInt("outline_color", 0xFFDDDDDD)
                .build());

        e.level().addFreshEntity(projectile);

    }, 400, "VVCV", LotmHelper.id("magnify_bribe"), Component.literal("Magnify Bribe"), Component.literal(
            "Magnify the effects of your weakening bribe to amplify its effects and damage!")
    ).setType(AbilityTrigger.RAYCAST);

    /**
     * Builds the sequence by first copying MentorOfDisorder's sequence and then adding the ten
     * abilities above. Java initializes static fields in declaration order, so all ten abilities
     * exist by the time this initializer runs.
     */
    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(4)
            .setId("earl_of_the_fallen")
            .setName("Earl Of the Fallen")
            .setPotionColor(0xFF750A0C)
            .copySequence(MentorOfDisorder.INSTANCE.get())

            .addAbility(JUMP_EXPLOIT)
            .addAbility(BESTOW_UNWILLINGNESS)
            .addAbility(BESTOW_CONFIDENCE)
            .addAbility(MAGNIFY_HURRICANE)
            .addAbility(MAGNIFY_GRAB)
            .addAbility(MAGNIFICATION_PUNCH)
            .addAbility(MAGNIFY_HUG)
            .addAbility(MAGNIFY_INJURIES)
            .addAbility(MAGNIFY_WINDS)
            .addAbility(BRIBE_MAGNIFIED)

            .build();

}
