/*
 * Builds the Constellations Master sequence from four active abilities and one passive ability,
 * each declared as a static field and then added on top of the ScrollsProfessor sequence. The
 * active abilities share a shape: swing the hand, derive range or damage through
 * ability.scaleWithStrength, pick a target or a point by raycast, and return on the client before
 * the effects, sounds and damage that happen only on the server. Delayed damage is queued with
 * anonymous ScheduledTask subclasses. Their trigger bodies capture the caster, the ability and a
 * hit position fixed at cast time.
 */
package net.ap.lotm.pathway.hermit;

import java.util.Optional;
import java.util.function.Supplier;

import net.ap.lotm.particle.custom.CubeParticle;
import net.ap.lotm.particle.custom.LotmParticle;
import net.ap.lotm.particle.custom.ParticleEmitter;
import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.AbilityHelper;
import net.ap.lotm.pathway.AbilityTrigger;
import net.ap.lotm.pathway.ActiveAbility;
import net.ap.lotm.pathway.ContinuousAbility;
import net.ap.lotm.pathway.PassiveAbility;
import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.register.MobEffectRegistry;
import net.ap.lotm.scheduler.ScheduledTask;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class ConstellationsMaster {
    /**
     * Raycasts for a living entity within a strength-scaled range from base 40. If one is hit, it
     * is rooted with ANTI_MOTION; if nothing is hit, the ability does nothing beyond the swing.
     */
    public static final Ability STARLIGHT_CAGE = new ActiveAbility((ability, entity) -> {
        entity.swing(InteractionHand.MAIN_HAND);
        int range = ability.scaleWithStrength(40);
        Optional<LivingEntity> hitResult = AbilityHelper.raycastEntity(ability, entity, range, ClipContext.Block.COLLIDER, ClipContext.Fluid.SOURCE_ONLY);
        if(hitResult.isEmpty()) return;
        LivingEntity target = hitResult.get();
        // The effect is added before the client-side return, so it is applied on both sides. 80
        // ticks is four seconds at the normal 20 ticks per second, with amplifier 0.
        target.addEffect(new MobEffectInstance(MobEffectRegistry.ANTI_MOTION, 80, 0));

        // Particles and both sounds are produced only on the server, one sound at the target's
        // eyes and one at the caster's.
        if(entity.level().isClientSide) return;
        // The stun particle is placed halfway up the target's eye height, around mid-body.
        LotmParticle.createInstance(target.level(), "stun", target.position().add(0, target.getEyeHeight() / 2f, 0), 100, LotmParticle.DataBuilder.builder().includeInt("color", 0x80CC00FF).includeFloat("radius", 1.0f).build());
        LotmHelper.playAbilitySound(entity.level(), target.getEyePosition(), SoundEvents.AMETHYST_BLOCK_BREAK);
        LotmHelper.playAbilitySound(entity.level(), entity.getEyePosition(), SoundEvents.AMETHYST_BLOCK_BREAK);
    }, 400, "VVVV", LotmHelper.id("starlight_cage"), Component.literal("Starlight Cage"), Component.literal("Envelop the entity you are looking at with starlight, holding them in place for a few seconds!")).setType(AbilityTrigger.RAYCAST);
    /**
     * Marks a point up to a strength-scaled distance from base 60, then queues four identical
     * damage pulses on a tall column around that point.
     */
    public static final Ability STAR_PILLAR = new ActiveAbility((ability, entity) -> {
        entity.swing(InteractionHand.MAIN_HAND);
        int range = ability.scaleWithStrength(60);
        // raycastPos runs on both sides, but its result is used only after the client-side return.
        // Fluid.ANY lets any fluid stop the ray, unlike the source-only check in STARLIGHT_CAGE.
        Vec3 hitPos = AbilityHelper.raycastPos(entity, range, ClipContext.Block.COLLIDER, ClipContext.Fluid.ANY);
        if(entity.level().isClientSide) return;
        LotmHelper.playAbilitySound(entity.level(), hitPos, SoundEvents.ENCHANTMENT_TABLE_USE);
        LotmHelper.playAbilitySound(entity.level(), entity.getEyePosition(), SoundEvents.ENCHANTMENT_TABLE_USE);
        // The summoning particle is spawned 24 blocks above the hit point, inside the column that
        // the pulses later strike.
        CubeParticle.createInstance(entity.level(), "holy_light_summoning",
                hitPos.add(0, 24, 0), 100,
                LotmParticle.DataBuilder.builder().includeInt("multiplier", 10).includeInt("color", 0xAAEEEEEE).includeInt("outline_color", 0x90CC00FF).build());

        // First pulse, created with 5. The tasks created with 20, 40 and 60 repeat the same body,
        // so the column deals damage four times in total.
        new ScheduledTask(5) {
            @Override
            public void trigger() {
                LotmHelper.playAbilitySound(entity.level(), hitPos, SoundEvents.AMETHYST_BLOCK_CHIME, 2);
                LotmHelper.playAbilitySound(entity.level(), entity.getEyePosition(), SoundEvents.AMETHYST_BLOCK_CHIME, 2);
                // The box is 12 wide on X and Z and reaches from 5 below to 100 above the hit
                // point. For a hit at y=64 it spans y 59 to 164.
                AABB hitbox = new AABB(hitPos.x - 6, hitPos.y - 5, hitPos.z - 6,
                        hitPos.x + 6, hitPos.y + 100, hitPos.z + 6);
                // Passing the caster as the excluded entity keeps the caster out of its own
                // pillar. Every other living entity inside burns for 100 ticks and takes
                // strength-scaled damage from base 8, dealt as a mob attack by the caster.
                entity.level().getEntities(entity, hitbox, (target) -> target instanceof LivingEntity).forEach((target) -> {
                    target.setRemainingFireTicks(100);
                    target.hurt(entity.damageSources().mobAttack(entity), ability.scaleWithStrength(8));
                });
            }
        };

        new ScheduledTask(20) {
            @Override
            public void trigger() {
                // Each pulse reads entity.level() and the caster's eye position when it fires, so
                // the second chime follows the caster even after they move away from the pillar.
                LotmHelper.playAbilitySound(entity.level(), hitPos, SoundEvents.AMETHYST_BLOCK_CHIME, 2);
                LotmHelper.playAbilitySound(entity.level(), entity.getEyePosition(), SoundEvents.AMETHYST_BLOCK_CHIME, 2);
                AABB hitbox = new AABB(hitPos.x - 6, hitPos.y - 5, hitPos.z - 6,
                        hitPos.x + 6, hitPos.y + 100, hitPos.z + 6);
                entity.level().getEntities(entity, hitbox, (target) -> target instanceof LivingEntity).forEach((target) -> {
                    target.setRemainingFireTicks(100);
                    target.hurt(entity.damageSources().mobAttack(entity), ability.scaleWithStrength(8));
                });
            }
        };

        new ScheduledTask(40) {
            @Override
            public void trigger() {
                LotmHelper.playAbilitySound(entity.level(), hitPos, SoundEvents.AMETHYST_BLOCK_CHIME, 2);
                LotmHelper.playAbilitySound(entity.level(), entity.getEyePosition(), SoundEvents.AMETHYST_BLOCK_CHIME, 2);
                AABB hitbox = new AABB(hitPos.x - 6, hitPos.y - 5, hitPos.z - 6,
                        hitPos.x + 6, hitPos.y + 100, hitPos.z + 6);
                entity.level().getEntities(entity, hitbox, (target) -> target instanceof LivingEntity).forEach((target) -> {
                    target.setRemainingFireTicks(100);
                    target.hurt(entity.damageSources().mobAttack(entity), ability.scaleWithStrength(8));
                });
            }
        };

        new ScheduledTask(60) {
            @Override
            public void trigger() {
                LotmHelper.playAbilitySound(entity.level(), hitPos, SoundEvents.AMETHYST_BLOCK_CHIME, 2);
                LotmHelper.playAbilitySound(entity.level(), entity.getEyePosition(), SoundEvents.AMETHYST_BLOCK_CHIME, 2);
                AABB hitbox = new AABB(hitPos.x - 6, hitPos.y - 5, hitPos.z - 6,
                        hitPos.x + 6, hitPos.y + 100, hitPos.z + 6);
                entity.level().getEntities(entity, hitbox, (target) -> target instanceof LivingEntity).forEach((target) -> {
                    target.setRemainingFireTicks(100);
                    target.hurt(entity.damageSources().mobAttack(entity), ability.scaleWithStrength(8));
                });

            }
        };

        }, 800, "VVVC", LotmHelper.id("star_pillar"), Component.literal("Star Pillar"), Component.literal("Merge the stars around you to create a pillar of star light where you are looking, damaging enemies inside overtime!")).setType(AbilityTrigger.RAYCAST);

    /**
     * Marks the caster with a short stun particle, then after the delay explodes around the
     * caster's eyes and teleports the caster to a point chosen at cast time.
     */
    public static final Ability STELLAR_SELF = new ActiveAbility((ability, entity) -> {
        entity.swing(InteractionHand.MAIN_HAND);
        if(entity.level().isClientSide) return;
        LotmParticle.createInstance(entity.level(), "stun", entity.position().add(0, entity.getEyeHeight() / 2f, 0), 20, LotmParticle.DataBuilder.builder().includeInt("color", 0x80CC00FF).includeFloat("radius", 1.0f).build());

        // The destination is computed now, up to a strength-scaled distance from base 15, so
        // looking elsewhere during the delay does not change where the caster lands.
        Vec3 hitPos = AbilityHelper.raycastPos(entity, ability.scaleWithStrength(15), ClipContext.Block.COLLIDER, ClipContext.Fluid.ANY);
        new ScheduledTask(20) {
            @Override
            public void trigger() {
                LotmHelper.playAbilitySound(entity.level(), entity.getEyePosition(), SoundEvents.AMETHYST_BLOCK_BREAK);
                LotmHelper.playAbilitySound(entity.level(), entity.getEyePosition(), SoundEvents.GENERIC_EXPLODE.value());
                // The blast is centred on the caster's eye position when the task fires, not when
                // it was cast, and excludes the caster. Each living entity in the LotmHelper.boxOf
                // box of size 10 takes strength-scaled damage from base 15 and burns for 100
                // ticks.
                entity.level().getEntities(entity, LotmHelper.boxOf(entity.getEyePosition(), 10), (target) -> target instanceof LivingEntity).stream()
                        .map((target) -> (LivingEntity) target).forEach((target) -> {
                            target.hurt(entity.damageSources().mobAttack(entity), ability.scaleWithStrength(15));
                            target.setRemainingFireTicks(100);
                        });
                ParticleEmitter.createInstance(entity.level(), "fire_explosion",
                        entity.getEyePosition(), 2, LotmParticle.DataBuilder.builder().includeFloat("range", 0.5f).includeInt("color", 0xAAEEEEEE).includeInt("outline_color", 0x90CC00FF).build());
                // Teleporting last keeps the explosion at the starting spot rather than at the
                // landing point.
                entity.teleportTo(hitPos.x, hitPos.y, hitPos.z);
            }
        };
    }, 600, "VVCC", LotmHelper.id("stellar_self"), Component.literal("Stellar Self"), Component.literal("Turn into a statue of starlight, exploding after 1 second and teleporting ahead!")).setType(AbilityTrigger.AOE);

    /**
     * Flight ability. The first callback only plays a chime on the server; the second steers the
     * player on both sides and spawns trail particles.
     */
    public static final Ability STARRY_SHUTTLE = new ContinuousAbility((ability, player) -> {
        if(player.level().isClientSide) return;
        LotmHelper.playAbilitySound(player.level(), player.getEyePosition(), SoundEvents.AMETHYST_BLOCK_CHIME, 2);
    }, (ability, player) -> {
        // Vertical speed is overwritten, not added to: -0.2 while sneaking to sink, otherwise 0.1
        // to rise. Any earlier vertical speed is discarded on each call.
        double yMotion = player.isShiftKeyDown() ? -0.2 : 0.1;
        player.setDeltaMovement(player.getDeltaMovement().x, yMotion, player.getDeltaMovement().z);
        // The look vector, scaled by 0.09, is then added on all three axes. Looking straight up
        // without sneaking gives a vertical speed of 0.1 + 0.09 = 0.19; looking level along +X
        // adds 0.09 to X on each call.
        player.setDeltaMovement(player.getDeltaMovement().add(player.getLookAngle().scale(0.09)));
        // Particles appear only when the game time is a multiple of 3, which thins the trail. The
        // motion above is applied on every call regardless.
        if (player.level().getGameTime() % 3 != 0) return;
        LotmParticle.createInstance(player.level(), "shockwave", player.position(), 20,
                LotmParticle.DataBuilder.builder().includeInt("color", 0x80CC00FF).includeFloat("radius", 1.0f).build());
    }, null, 300, 100, "CCCC",
            LotmHelper.id("starry_shuttle"), Component.literal("Starry Shuttle"),
            Component.literal("Use the resplendent light from the stars around you to form platforms under your feet and fly towards the direction you are looking!")).setType(AbilityTrigger.MOVEMENT);

    /**
     * Passed null where the other abilities pass a callback, so it adds no behaviour here beyond
     * being listed in the sequence.
     */
    public static final Ability CONSTELLATION_PRYING = new PassiveAbility(null, LotmHelper.id("constellation_prying"), Component.literal("Constellation Prying"), Component.literal("You can sense all entities around you!"));
    /**
     * Builder value 5. It starts from ScrollsProfessor's sequence, whose get() runs while this
     * class initializes, then adds the five abilities above in this order.
     */
    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(5)
            .setId("constellations_master")
            .setName("Constellations Master")
            .setPotionColor(0xFF90929D)
            .copySequence(ScrollsProfessor.INSTANCE.get())
            .addAbility(STARLIGHT_CAGE)
            .addAbility(STAR_PILLAR)
            .addAbility(STELLAR_SELF)
            .addAbility(STARRY_SHUTTLE)
            .addAbility(CONSTELLATION_PRYING)
            .build();
}
