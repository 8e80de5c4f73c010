/*
 * Defines four combat and movement abilities and bundles them, together with the flight ability
 * and whatever is copied from FrenziedMage's sequence, into one Sequence. Each ability is a lambda
 * that receives the ability object `a` and the casting entity `e`, and scales its ranges and
 * damage through `a.scaleWithStrength`. Particles and sounds are spawned only when the level is
 * not client-side, while swinging, launching, teleporting and some damage run on whichever side
 * calls the lambda. ScheduledTask subclasses defer work, so the slam's landing effects happen
 * after a delay.
 */
package net.ap.lotm.pathway.blackemperor;

import java.util.function.Supplier;

import net.ap.lotm.entity.CustomProjectileEntity;
import net.ap.lotm.particle.custom.CubeParticle;
import net.ap.lotm.particle.custom.LotmParticle;
import net.ap.lotm.particle.custom.ParticleEmitter;
import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.AbilityHelper;
import net.ap.lotm.pathway.AbilityTrigger;
import net.ap.lotm.pathway.ActiveAbility;
import net.ap.lotm.pathway.ContinuousAbility;
import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.pathway.generic.GenericAbilities;
import net.ap.lotm.register.EntityRegistry;
import net.ap.lotm.scheduler.ScheduledTask;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.Vec3;

public class DukeOfEntropy {
    public static final Ability ENTROPIC_SLAM = new ActiveAbility((a, e) -> {
        e.swing(InteractionHand.MAIN_HAND);
        if(!e.level().isClientSide) {
            LotmParticle.createInstance(e.level(), "shockwave", e.position(), 20, LotmParticle.DataBuilder.builder()
                    .includeInt("color", 0x80202020)
                    .includeFloat("radius", 1.5f)
                    .includeFloat("thickness", 0.25f)
                    .build());
            LotmHelper.playAbilitySound(e.level(), e.getEyePosition(), SoundEvents.BAT_TAKEOFF, 2f);
        }
        // Only players are launched here and teleported later, so any other caster stays put and
        // takes the landing effects where it stands.
        if(e instanceof Player) {
            e.setDeltaMovement(0, 2, 0);
        }
        new ScheduledTask(15) {
            @Override
            public void trigger() {
                if (e instanceof Player) {
                    // The landing point is taken when the delayed task fires, not at cast time, so
                    // the caster can re-aim while airborne; reach is the strength-scaled value of
                    // a base of 40.
                    Vec3 hitPos = AbilityHelper.raycastPos(e, a.scaleWithStrength(40), ClipContext.Block.COLLIDER, ClipContext.Fluid.ANY);
                    e.teleportTo(hitPos.x, hitPos.y, hitPos.z);
                }
                // The first argument excludes the caster from its own blast, and the box is built
                // around the position after the teleport; damage is a fixed 30 and does not scale
                // with strength.
                e.level().getEntities(e, LotmHelper.boxOf(e.position(), a.scaleWithStrength(8)), t -> t instanceof LivingEntity).stream().map(t -> (LivingEntity) t).forEach(t -> {
                    t.hurt(e.damageSources().mobAttack(e), 30);
                    // Amplifier 2 is Wither III; 100 ticks is five seconds.
                    t.addEffect(new MobEffectInstance(MobEffects.WITHER, 100, 2));
                });
                // Together with the two nested tasks this draws rings of radius 10, then 8 after 6
                // more ticks, then 6 after 10, which reads as a collapsing shockwave.
                if(!e.level().isClientSide) {
                    LotmParticle.createInstance(e.level(), "shockwave", e.position(), 30, LotmParticle.DataBuilder.builder()
                            .includeInt("color", 0x80202020)
                            .includeFloat("radius", 10f)
                            .includeFloat("thickness", 1f)
                            .build());
                    new ScheduledTask(6) {
                        @Override
                        public void trigger() {
                            LotmParticle.createInstance(e.level(), "shockwave", e.position(), 20, LotmParticle.DataBuilder.builder()
                                    .includeInt("color", 0x80AAAAAA)
                                    .includeFloat("radius", 8f)
                                    .includeFloat("thickness", 0.5f)
                                    .build());
                        }
                    };
                    new ScheduledTask(10) {
                        @Override
                        public void trigger() {
                            LotmParticle.createInstance(e.level(), "shockwave", e.position(), 10, LotmParticle.DataBuilder.builder()
                                    .includeInt("color", 0x80202020)
                                    .includeFloat("radius", 6f)
                                    .includeFloat("thickness", 0.25f)
                                    .build());
                        }
                    };
                    LotmHelper.playAbilitySound(e.level(), e.getEyePosition(), SoundEvents.WARDEN_HURT, 2f);
                    LotmHelper.playAbilitySound(e.level(), e.getEyePosition(), SoundEvents.GENERIC_EXPLODE.value(), 2f);
                }

            }
        };

    }, 600, "XCXX", LotmHelper.id("entropic_slam"), Component.literal("Entropic Slam"), Component.literal("Jump in the air and slam down to where you are looking, damaging and withering entities around you where you land!")).setType(AbilityTrigger.AOE);
    public static final Ability ENTROPIC_RAIN = new ContinuousAbility((a, e) -> {
        // Gating on world game time rather than on time since activation means pulses fall on the
        // same ticks for every caster, and the first pulse can come up to 24 ticks after
        // activation.
        if(!(e.level().getGameTime() % 25 == 0)) {
            return;
        }
        // The same self-excluding box query as the slam, with a base radius of 10 that scales with
        // strength.
        e.level().getEntities(e, LotmHelper.boxOf(e.position(), a.scaleWithStrength(10)), t -> t instanceof LivingEntity).stream().map(t -> (LivingEntity) t).forEach(t -> {
            // Unlike the slam, damage here scales with strength from a base of 20; each pulse
            // reapplies a 4-second Wither II.
            t.hurt(e.damageSources().mobAttack(e), a.scaleWithStrength(20));
            t.addEffect(new MobEffectInstance(MobEffects.WITHER, 80, 1));
            if(!e.level().isClientSide) {
                LotmHelper.playAbilitySound(t.level(), t.getEyePosition(), SoundEvents.ENCHANTMENT_TABLE_USE);
                // The beam effect is spawned 24 blocks above each target.
                CubeParticle.createInstance(t.level(), "holy_light_summoning", t.position().add(0, 24, 0), 20, LotmParticle.DataBuilder.builder()
                        .includeInt("multiplier", 1)
                        .includeInt("color", 0xFF202020)
                        .includeInt("outline_color", 0xFFAAAAAA)
                        .build());
                LotmHelper.playAbilitySound(t.level(), t.getEyePosition(), SoundEvents.ENDERMAN_HURT, 2f);
            }
        });
    }, 600, 100, "CVCV", LotmHelper.id("entropic_rain"), Component.literal("Entropic Rain"), Component.literal("Create beams of entropic energy on entities around you for the next 5 seconds, damaging and withering entities!")).setType(AbilityTrigger.AOE);
    public static final Ability DISTANCE_DISTORTION = new ActiveAbility((a, e) -> {
        e.swing(InteractionHand.MAIN_HAND);
        // The ray is cast before any teleport so it starts at the original eye position; with
        // Fluid.ANY, water or lava also stops it, so the caster lands at a fluid surface.
        Vec3 hitPos = AbilityHelper.raycastPos(e, a.scaleWithStrength(50), ClipContext.Block.COLLIDER, ClipContext.Fluid.ANY);
        if(!e.level().isClientSide) {
            LotmHelper.playAbilitySound(e.level(), e.getEyePosition(), SoundEvents.ENDERMAN_HURT, 2f);
            LotmHelper.playAbilitySound(e.level(), e.getEyePosition(), SoundEvents.ENDERMAN_TELEPORT, 2f);
            // Both rings are spawned before the teleport, so `e.position()` is still the starting
            // point while `hitPos` marks the destination.
            LotmParticle.createInstance(e.level(), "shockwave", e.position(), 20, LotmParticle.DataBuilder.builder()
                    .includeInt("color", 0x80202020)
                    .includeFloat("radius", 1.5f)
                    .includeFloat("thickness", 0.25f)
                    .build());
            LotmParticle.createInstance(e.level(), "shockwave", hitPos, 20, LotmParticle.DataBuilder.builder()
                    .includeInt("color", 0x80202020)
                    .includeFloat("radius", 1.5f)
                    .includeFloat("thickness", 0.25f)
                    .build());
        }
        // The teleport runs on both sides, not only on the server.
        e.teleportTo(hitPos.x, hitPos.y, hitPos.z);
        if(!e.level().isClientSide) {
            // A second pair of sounds is played at the destination, so listeners at either end
            // hear the jump.
            LotmHelper.playAbilitySound(e.level(), hitPos, SoundEvents.ENDERMAN_HURT, 2f);
            LotmHelper.playAbilitySound(e.level(), hitPos, SoundEvents.ENDERMAN_TELEPORT, 2f);
        }
    }, 300, "XCCX", LotmHelper.id("distance_distortion"), Component.literal("Distance Distortion"), Component.literal("Distort the distance between your position and where you are looking to teleport there!")).setType(AbilityTrigger.MOVEMENT);
    public static final Ability MATTER_SHEAR = new ActiveAbility((a, e) -> {
        e.swing(InteractionHand.MAIN_HAND);
        // Past this point the body runs only on the server, which owns the projectile entity; the
        // client only swings.
        if(e.level().isClientSide) return;
        LotmHelper.playAbilitySound(e.level(), e.getEyePosition(), SoundEvents.WARDEN_ROAR, 2f);
        LotmHelper.playAbilitySound(e.level(), e.getEyePosition(), SoundEvents.WARDEN_HURT, 2f);
        LotmHelper.playAbilitySound(e.level(), e.getEyePosition(), SoundEvents.WITCH_THROW);
        // The caster's motion is read before the shot so it can be cancelled below.
        Vec3 motion = e.getKnownMovement();
        // Lifetime 60 matches the 60 given to both particle effects, so the visuals last as long
        // as the projectile; it can pass through 10 entities.
        CustomProjectileEntity projectile = EntityRegistry.CUSTOM_PROJECTILE.get().create(e.level())
                .setLifetime(60)
                .setDamageType(DamageTypes.MOB_ATTACK)
                .setDamage(a.scaleWithStrength(30))
                .setEntityPierce(10)
                .addOnHitMobEffect(new MobEffectInstance(MobEffects.WITHER, 80, 0));
        projectile.setPos(e.getEyePosition());
        projectile.setOwner(e);
        // Speed 2 with zero inaccuracy; vanilla shootFromRotation also adds the shooter's
        // movement, and the vertical part only while airborne.
        projectile.shootFromRotation(e, e.getXRot(), e.getYRot(), 0, 2, 0);
        // Subtracting the same motion, including the vertical part only when airborne, removes
        // that inherited speed, so the cut travels at a fixed 2 along the aim whether or not the
        // caster is moving.
        projectile.setDeltaMovement(projectile.getDeltaMovement().subtract(motion.x, e.onGround() ? 0 : motion.y, motion.z));
        // Both effects are bound to the projectile through includeEntity so they follow it rather
        // than staying at the launch point.
        LotmParticle.createInstance(e.level(), "matter_shear", projectile.position(), 60, LotmParticle.DataBuilder.builder()
                .includeEntity(projectile)
                .build());
        ParticleEmitter.createInstance(e.level(), "fire_bullet", projectile.position(), 60, LotmParticle.DataBuilder.builder()
                .includeEntity(projectile)
                .includeInt("color", 0xFF101010)
                .includeInt("outline_color", 0xFFDDDDDD)
                .build());
        // The entity is added to the world only after its owner, position, velocity and attached
        // effects are set.
        e.level().addFreshEntity(projectile);
    }, 600, "ZXZX", LotmHelper.id("matter_shear"), Component.literal("Matter Shear"), Component.literal("Distort the space in front of you to form an entropic cut that travels forward piercing and damaging enemies, enemies hit will wither!")).setType(AbilityTrigger.RAYCAST);
    /**
     * Java initializes static fields in text order, so the four abilities above are already
     * assigned when this builder runs; calling FrenziedMage.INSTANCE.get() here also forces that
     * class to initialize first.
     */
    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(2)
            .setId("duke_of_entropy")
            .setName("Duke Of Entropy")
            .setPotionColor(0xFF015224)
            .copySequence(FrenziedMage.INSTANCE.get())
            .addAbility(GenericAbilities.FLIGHT)
            .addAbility(ENTROPIC_SLAM)
            .addAbility(ENTROPIC_RAIN)
            .addAbility(DISTANCE_DISTORTION)
            .addAbility(MATTER_SHEAR)
            .build();
}
