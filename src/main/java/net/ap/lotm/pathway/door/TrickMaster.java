/*
 * Builds the trick abilities as static Ability constants. Each one pairs a lambda, which receives
 * the ability and the casting player, with the numbers, key string, LotmHelper.id identifier and
 * display texts passed to ActiveAbility or ContinuousAbility. Every lambda first swings the main
 * hand. Most then collect entities in a LotmHelper.boxOf box around a point, with the caster left
 * out by getEntities, and act on the living ones. Work placed before an isClientSide return runs
 * on both sides, while work after it runs only on the server.
 */
package net.ap.lotm.pathway.door;

import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.ActiveAbility;
import net.ap.lotm.pathway.ContinuousAbility;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class TrickMaster {
    public static final Ability GAS_RELEASE = new ActiveAbility((ability, player) -> {
        player.swing(InteractionHand.MAIN_HAND);

        if (player.level().isClientSide()) return;
    }, 200, "XXXX", LotmHelper.id("gas_release"), Component.literal("Gas Release"), Component.literal("Create a blinding gas!"));

    public static final Ability FLASH = new ActiveAbility((ability, player) -> {
        player.swing(InteractionHand.MAIN_HAND);

        // Gathers entities in the box built from the caster's eyes with size 6; the caster is
        // excluded from the list.
        player.level().getEntities(player, LotmHelper.boxOf(player.getEyePosition(), 6)).forEach((e) -> {
            if(e instanceof LivingEntity entity) {
                // Blindness for 10 ticks at amplifier 0 is added before the side check, so it is
                // applied on client and server alike.
                entity.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 10, 0));

                if (entity.level().isClientSide()) return;

                // Past the client-side return the level is a server level, which the cast below
                // relies on to reach sendParticles; one flash is sent at the target's eyes with no
                // spread and zero speed.
                Vec3 pos = entity.getEyePosition();
                ((ServerLevel) entity.level()).sendParticles(ParticleTypes.FLASH, pos.x(), pos.y(), pos.z(), 1, 0, 0, 0, 0);
            }
        });
    }, 200, "CCCC", LotmHelper.id("flash"), Component.literal("Flash"), Component.literal("Create a blinding flash!"));

    public static final Ability FIRE_BURST = new ActiveAbility((ability, player) -> {
        player.swing(InteractionHand.MAIN_HAND);
        player.level().getEntities(player, LotmHelper.boxOf(player.getEyePosition(), 3)).forEach((e) -> {
            if(e instanceof LivingEntity entity) {
                // Fire lasting 40 ticks is set on each living entity in the size-3 box on both
                // sides, since the side check comes after the loop.
                entity.setRemainingFireTicks(40);
            }
        });

        if (player.level().isClientSide()) return;
    }, 200, "VVVV", LotmHelper.id("fire_burst"), Component.literal("Fire Burst"), Component.literal("Set nearby entities on fire!"));

    public static final Ability CURTAIN = new ActiveAbility((ability, player) -> {
        player.swing(InteractionHand.MAIN_HAND);

        if (player.level().isClientSide()) return;
    }, 200, "ZZXX", LotmHelper.id("curtain"), Component.literal("Curtain"), Component.literal("Create a curtain of black smoke around yourself!"));

    public static final Ability FAKE_EXPLOSION = new ActiveAbility((ability, player) -> {
        player.swing(InteractionHand.MAIN_HAND);

        if (player.level().isClientSide()) return;

        // The explosion sound plays once at the caster and again at each living entity within the
        // size-10 box, so nearby targets hear it at their own position; no damage is dealt and no
        // blocks change.
        LotmHelper.playAbilitySound(player.level(), player.getEyePosition(), SoundEvents.GENERIC_EXPLODE.value());
        player.level().getEntities(player, LotmHelper.boxOf(player.getEyePosition(), 10)).forEach((e) -> {
            if(e instanceof LivingEntity entity) {
                LotmHelper.playAbilitySound(entity.level(), entity.getEyePosition(), SoundEvents.GENERIC_EXPLODE.value());
            }
        });
    }, 200, "XXZZ", LotmHelper.id("fake_explosion"), Component.literal("Fake Explosion"), Component.literal("Create a fake explosion sound!"));

    public static final Ability ESCAPE_TRICK = new ActiveAbility((ability, player) -> {
        player.swing(InteractionHand.MAIN_HAND);

        // Adds twice the look direction to the current motion before the side check, so a caster
        // at rest gains speed 2 along where they look.
        player.setDeltaMovement(player.getDeltaMovement().add(player.getLookAngle().scale(2)));

        if (player.level().isClientSide()) return;
        LotmHelper.playAbilitySound(player.level(), player.getEyePosition(), SoundEvents.GENERIC_EXPLODE.value());
        // Past the server-only return, this repeats the FLASH blinding and flash particle in a
        // size-6 box around the caster's eyes.
        player.level().getEntities(player, LotmHelper.boxOf(player.getEyePosition(), 6)).forEach((e) -> {
            if(e instanceof LivingEntity entity) {
                entity.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 10, 0));

                Vec3 pos = entity.getEyePosition();
                ((ServerLevel) entity.level()).sendParticles(ParticleTypes.FLASH, pos.x(), pos.y(), pos.z(), 1, 0, 0, 0, 0);
            }
        });
    }, 200, "XXCC", LotmHelper.id("escape_trick"), Component.literal("Escape Trick"), Component.literal("Create smoke around yourself to blind enemies and escape!"));


    public static final Ability SHOCK_BURST = new ContinuousAbility((ability, player) -> {
        player.swing(InteractionHand.MAIN_HAND);

        if (player.level().isClientSide()) return;

        // The hit area is centred 1.5 blocks ahead of the eyes along the look vector, with a
        // size-2 box around that point.
        Vec3 pos = player.getEyePosition().add(player.getLookAngle().scale(1.5));
        player.level().getEntities(player, LotmHelper.boxOf(pos, 2)).forEach((e) -> {
            if(e instanceof LivingEntity entity) {
                // Deals 2.5 damage credited to the caster as a mob attack, then adds Weakness II
                // and Blindness for 40 ticks each.
                entity.hurt(player.damageSources().mobAttack(player), 2.5f);
                entity.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 40, 1));
                entity.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 40, 0));

            }
        });
    }, 200, 20, "CCXX", LotmHelper.id("shock_burst"), Component.literal("Shock Burst"), Component.literal("Damage and weaken entities near you!"));

    public static final Ability TUMBLE = new ActiveAbility((ability, player) -> {
        player.swing(InteractionHand.MAIN_HAND);
        if (player.level().isClientSide()) return;

        Vec3 pos = player.getEyePosition().add(player.getLookAngle().scale(1.5));
        player.level().getEntities(player, LotmHelper.boxOf(pos, 2)).forEach((e) -> {
            // Only living targets standing on the ground are pushed; airborne ones are skipped.
            if(e instanceof LivingEntity entity && entity.onGround()) {
                // Horizontal direction from the target to the caster, with y forced to 0 before
                // normalizing. A target 3 blocks east of the caster gives (-1, 0, 0), so the push
                // below is (2, 1.5, 0). A target straight above or below the caster gives a zero
                // vector, which leaves only the upward 1.5.
                var look = new Vec3(player.getX() - e.getX(), 0, player.getZ() - e.getZ()).normalize();
                // The push is opposite to the way from the target to the caster, so away from the
                // caster. It replaces the current motion and sets 1.5 upward.
                entity.setDeltaMovement(-look.x * 2, 1.5, -look.z * 2);
            }
        });
    }, 200, "CCVV", LotmHelper.id("tumble"), Component.literal("Tumble"), Component.literal("Knock back enemies near you!"));


    public static final Ability ICE_SHOT = new ActiveAbility((ability, player) -> {
        player.swing(InteractionHand.MAIN_HAND);
    }, 200, "VVCC", LotmHelper.id("ice_shot"), Component.literal("Ice Shot"), Component.literal("Shoot a projectile made of ice!"));
}
