/*
 * Defines the Mysticism Magister stage: four raycast-typed active abilities and a client-side
 * special action that opens the spell creation screen, all added to a sequence copied from
 * Polymath's. Curse and Elemental Order: Fire act on the living entity found within 50 blocks.
 * Wind Blade launches a piercing projectile. Evans Freezing Ray waits on a scheduled task, then
 * damages and slows every living entity near a beam up to 80 blocks long. Sounds, particles and
 * the projectile spawn are made only server-side.
 */
package net.ap.lotm.pathway.whitetower;

import java.util.function.Supplier;

import net.ap.lotm.entity.CustomProjectileEntity;
import net.ap.lotm.particle.custom.LotmParticle;
import net.ap.lotm.particle.custom.ParticleEmitter;
import net.ap.lotm.particle.options.LotmCircleOptions;
import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.AbilityHelper;
import net.ap.lotm.pathway.AbilityTrigger;
import net.ap.lotm.pathway.ActiveAbility;
import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.register.EntityRegistry;
import net.ap.lotm.scheduler.ScheduledTask;
import net.ap.lotm.screen.SpellCreationScreen;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public class MysticismMagister {
    public static final Ability CURSE = new ActiveAbility((a, e) -> {
        var hitResult = AbilityHelper.raycastEntity(a, e, 50, ClipContext.Block.COLLIDER, ClipContext.Fluid.ANY);
        if (hitResult.isEmpty())
            return;
        e.swing(InteractionHand.MAIN_HAND);
        LivingEntity target = hitResult.get();
        // Damage is 30% of the health the target has lost: max 20 and current 8 give 12 lost and
        // 3.6 damage, and a target at full health takes 0.
        float lostHealth = target.getMaxHealth() - target.getHealth();
        float damage = lostHealth * 0.3f;
        target.hurt(e.damageSources().mobAttack(e), damage);
        // Sounds and particles are made only on the server, at both the caster and the target.
        if (!e.level().isClientSide) {
            LotmHelper.playAbilitySound(e.level(), e.position(), SoundEvents.MAGMA_CUBE_HURT);
            LotmHelper.playAbilitySound(target.level(), target.position(), SoundEvents.MAGMA_CUBE_HURT);
            ParticleEmitter.createInstance(target.level(), "bard", target.getEyePosition(), 1, LotmParticle.DataBuilder.builder().includeInt("color", 0xFF200020).build());
        }
    }, 400, "VVVV", LotmHelper.id("white_tower_curse"), Component.literal("Curse"), Component.literal("Curse the enemy to amplify their wounds, dealing damage based on the amount of health the target has lost!")).setType(AbilityTrigger.RAYCAST);

    public static final Ability ELEMENTAL_ORDER_FIRE = new ActiveAbility((a, e) -> {
        var hitResult = AbilityHelper.raycastEntity(a, e, 50, ClipContext.Block.COLLIDER, ClipContext.Fluid.ANY);
        if (hitResult.isEmpty())
            return;
        e.swing(InteractionHand.MAIN_HAND);
        LivingEntity target = hitResult.get();
        // Base values of 10 damage and 60 fire ticks both pass through scaleWithStrength before
        // use.
        target.hurt(e.damageSources().mobAttack(e), a.scaleWithStrength(10));
        target.setRemainingFireTicks(a.scaleWithStrength(60));
        if (!e.level().isClientSide) {
            LotmHelper.playAbilitySound(e.level(), e.position(), SoundEvents.FIRE_EXTINGUISH);
            LotmHelper.playAbilitySound(target.level(), target.position(), SoundEvents.FIRE_EXTINGUISH);
            ParticleEmitter.createInstance(target.level(), "fire_explosion", target.getEyePosition(), 1, LotmParticle.DataBuilder.builder().includeEntity(target).build());
        }
    }, 200, "VVVC", LotmHelper.id("elemental_order_fire"), Component.literal("Elemental Order: Fire"), Component.literal("Create a burst of fire at the entity you are looking at!")).setType(AbilityTrigger.RAYCAST);

    public static final Ability WIND_BLADE = new ActiveAbility((a, e) -> {
        // The swing runs on both sides before the client returns, so the arm animates locally
        // while only the server spawns the projectile.
        e.swing(InteractionHand.MAIN_HAND);
        if (e.level().isClientSide)
            return;
        LotmHelper.playAbilitySound(e.level(), e.getEyePosition(), SoundEvents.WITCH_THROW);
        // The shooter's velocity is read before launching so it can be taken back out after
        // shootFromRotation adds it.
        Vec3 motion = e.getKnownMovement();
        // Projectile settings: lifetime 60, mob-attack damage from a base of 16 scaled by
        // strength, and pierce count 10.
        CustomProjectileEntity projectile = EntityRegistry.CUSTOM_PROJECTILE.get().create(e.level())
                .setLifetime(60)
                .setDamageType(DamageTypes.MOB_ATTACK)
                .setDamage(a.scaleWithStrength(16))
                .setEntityPierce(10);
        projectile.setPos(e.getEyePosition());
        projectile.setOwner(e);
        // Fires along the shooter's pitch and yaw at speed 2.5 with no inaccuracy; vanilla adds
        // the shooter's movement here, vertical only when airborne, which the subtraction below
        // mirrors.
        projectile.shootFromRotation(e, e.getXRot(), e.getYRot(), 0.0f, 2.5f, 0.0f);
        // Cancel out the shooter's own movement inherited by the projectile
        projectile.setDeltaMovement(projectile.getDeltaMovement().subtract(motion.x, e.onGround() ? 0 : motion.y, motion.z));
        // Both particle instances follow the projectile and use 60, the same value as its
        // lifetime.
        LotmParticle.createInstance(e.level(), "matter_shear", projectile.position(), 60, LotmParticle.DataBuilder.builder().includeEntity(projectile).includeInt("color", 0xFFDDDDDD).build());
        ParticleEmitter.createInstance(e.level(), "fire_bullet", projectile.position(), 60, LotmParticle.DataBuilder.builder().includeEntity(projectile).includeInt("color", 0xFFFFFFFF).includeInt("outline_color", 0xFFDDDDDD).build());
        // The projectile enters the world last, after position, owner, motion and particles are
        // set.
        e.level().addFreshEntity(projectile);
    }, 400, "VVCC", LotmHelper.id("wind_blade"), Component.literal("Wind Blade"), Component.literal("Create piercing blade of wind!")).setType(AbilityTrigger.RAYCAST);

    public static final Ability EVANS_FREEZING_RAY = new ActiveAbility((a, e) -> {
        // Only the glass sound plays at cast time; the beam itself waits for the scheduled task.
        if (!e.level().isClientSide) {
            LotmHelper.playAbilitySound(e.level(), e.getEyePosition(), SoundEvents.GLASS_BREAK, 2);
        }
        // trigger reads the eye position and look angle when it runs, so the beam follows where
        // the caster faces after the delay, not at cast.
        new ScheduledTask(5) {
            @Override
            public void trigger() {
                e.swing(InteractionHand.MAIN_HAND);
                // The end point is 80 blocks along the look; the block clip, fluids included,
                // shortens it, so a wall 30 blocks away gives a 30-block beam.
                Vec3 endPos = e.getEyePosition().add(e.getLookAngle().scale(80));
                Vec3 hitPos = endPos;
                BlockHitResult blockHitResult = e.level().clip(new ClipContext(e.getEyePosition(), endPos, ClipContext.Block.COLLIDER, ClipContext.Fluid.ANY, e));
                if (blockHitResult.getType() != HitResult.Type.MISS) {
                    hitPos = blockHitResult.getLocation();
                }
                Vec3 origin = e.getEyePosition();
                Vec3 direction = hitPos.subtract(origin).normalize();
                double length = origin.distanceTo(hitPos);
                if (e.level() instanceof ServerLevel serverLevel) {
                    var options = new LotmCircleOptions(new Vector3f(0.7f, 0.8f, 1f), 1f);
                    // One circle particle every 0.5 blocks from 0.5 up to below the length, so a
                    // 30-block beam gets 59, each sent to every player in the level with
                    // long-distance rendering on.
                    for (double i = 0.5; i < length; i += 0.5) {
                        Vec3 pos = origin.add(direction.scale(i));
                        for (ServerPlayer serverPlayer : serverLevel.players()) {
                            serverLevel.sendParticles(serverPlayer, options, true, pos.x, pos.y, pos.z, 1, 0, 0, 0, 0);
                        }
                    }
                    // The box spans the eye to the hit point, grown by 1. Of the living entities
                    // in it, only those within 1 block of the beam line are hit. The caster is
                    // excluded.
                    AABB hitbox = new AABB(e.getEyePosition(), hitPos).inflate(1);
                    // The contains check catches entities whose grown box already holds the eye,
                    // since clip reports no hit for a segment starting inside the box.
                    e.level().getEntities(e, hitbox, target -> target instanceof LivingEntity && (target.getBoundingBox().inflate(1).contains(origin) || target.getBoundingBox().inflate(1).clip(origin, origin.add(direction.scale(length))).isPresent())).forEach(target -> {
                        // Each hit takes scaled 14 damage and gets Slowness at amplifier 5, level
                        // VI, for 400 ticks, which is 20 seconds.
                        target.hurt(e.damageSources().mobAttack(e), a.scaleWithStrength(14));
                        ((LivingEntity) target).addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 400, 5));
                    });
                    if (!e.level().isClientSide) {
                        // The freeze sound plays at the beam's end and at the caster's eye.
                        LotmHelper.playAbilitySound(e.level(), hitPos, SoundEvents.PLAYER_HURT_FREEZE);
                        LotmHelper.playAbilitySound(e.level(), e.getEyePosition(), SoundEvents.PLAYER_HURT_FREEZE);
                    }
                }
            }
        };
    }, 400, "VCCC", LotmHelper.id("evans_freezing_ray"), Component.literal("Evans Freezing Ray"), Component.literal("Create a ray of ice that freezes your enemy!")).setType(AbilityTrigger.RAYCAST);

    public static final Ability SPELL_CREATION = new ActiveAbility((a, e) -> {
        // Screens exist only on the client, so the server side returns at once.
        if (!e.level().isClientSide)
            return;
        Minecraft.getInstance().setScreen(new SpellCreationScreen());
    }, 20, "R", LotmHelper.id("spell_creation"), Component.literal("Spell Creation"), Component.literal("Create a custom spell and bind it to a key combination to use!"));

    /**
     * Copies Polymath's sequence, sets Spell Creation as the special action rather than a listed
     * ability, and adds the four active abilities.
     */
    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(5)
            .setId("mysticism_magister")
            .setName("Mysticism Magister")
            .setPotionColor(0xFFD86A9A)
            .copySequence(Polymath.INSTANCE.get())
            .setSpecialAction(SPELL_CREATION)
            .addAbility(CURSE)
            .addAbility(ELEMENTAL_ORDER_FIRE)
            .addAbility(WIND_BLADE)
            .addAbility(EVANS_FREEZING_RAY)
            .addActingMethod(Sequence.ActingMethods.ENCHANT_ITEM, 2f)
            .addActingMethod(Sequence.ActingMethods.GAIN_EXPERIENCE, 0.5f)
            .addActingMethod(Sequence.ActingMethods.USE_ABILITY, 0.5f)
            .build();
}
