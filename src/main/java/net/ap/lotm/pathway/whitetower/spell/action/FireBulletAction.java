/*
 * Launches a fire bullet. If the last recorded projectile is an air disc, it instead removes that
 * disc and launches a stronger, returning fire disc from the spell position. Like Air Disc, it
 * consumes the pending speed boost and ride request, uses the stored bounce count and rotation,
 * and records the new projectile in the shared data.
 */
package net.ap.lotm.pathway.whitetower.spell.action;

import net.ap.lotm.entity.CustomProjectileEntity;
import net.ap.lotm.particle.custom.LotmParticle;
import net.ap.lotm.particle.custom.ParticleEmitter;
import net.ap.lotm.pathway.whitetower.spell.SpellAction;
import net.ap.lotm.pathway.whitetower.spell.SpellExecutionData;
import net.ap.lotm.register.EntityRegistry;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class FireBulletAction implements SpellAction {
    public static final ResourceLocation FIRE_BULLET_TEXTURE = LotmHelper.id("textures/pathway/white_tower/fire_bullet.png");

    @Override
    public String id() {
        return "fire_bullet";
    }

    @Override
    public String name() {
        return "Fire Bullet";
    }

    @Override
    public String description() {
        return "Shoot a bullet of fire that sets entities on fire! " +
                "If activated after an air disc " +
                "it will convert it  into a fire disc instead!";
    }

    @Override
    public ResourceLocation icon() {
        return FIRE_BULLET_TEXTURE;
    }

    @Override
    public int cooldownModifier() {
        return 7;
    }

    @Override
    public void activate(LivingEntity caster, SpellExecutionData data) {
        // The caster's motion is read before spawning so that it can be subtracted from the
        // inherited launch velocity in either branch.
        Vec3 motion = caster.getKnownMovement();
        float velocity = 1.0f;

        // The boost applies once and is then zeroed; for example, accelerate 0.4 gives 1.4 for a
        // bullet, or 1.7 once the disc bonus is added.
        if (data.accelerate > 0) {
            velocity += data.accelerate;
            data.accelerate = 0;
        }

        CustomProjectileEntity projectile;
        //From air disc
        if (data.projectile != null && data.projectile.getProjectileId().equals("air_disc")) {
            // The old disc is removed rather than altered, and the new one launches from data.pos,
            // which may differ from where the disc was.
            data.projectile.discard();
            // The fire disc runs at 1.3 from a base of 1.0, which is faster than Air Disc's 1.2.
            velocity += 0.3F;
            // Unlike the plain bullet, this disc sets damage, pierce and return, and it adds 60
            // fire ticks on top of those.
            projectile = EntityRegistry.CUSTOM_PROJECTILE.get().create(caster.level())
                    .setLifetime(160)
                    .setId("fire_disc")
                    .setDamage(data.scaleWithSequence(caster, 6, 8, 4))
                    .setBounces(data.bounce)
                    .setEntityPierce(30)
                    .setFireTicks(60)
                    .setReturn(true, 30);
            projectile.setPos(data.pos);
            projectile.setOwner(caster);
            projectile.shootFromRotation(caster, data.rotation.x, data.rotation.y, 0.0F, velocity, 0.0F);
            projectile.setDeltaMovement(projectile.getDeltaMovement().subtract(motion.x, caster.onGround() ? 0.0 : motion.y, motion.z));
            caster.level().addFreshEntity(projectile);

            // Reuses the air disc particle with a color value and a 160-tick lifetime that matches
            // the projectile's.
            LotmParticle.createInstance(caster.level(), "air_disc", projectile.position(), 160,
                    LotmParticle.DataBuilder.builder().includeEntity(projectile).includeInt("color", 0xCCFFAA00).build());
        } else {
            // The plain bullet sets only its lifetime, id, fire ticks and bounces, with no damage
            // or pierce values.
            projectile = EntityRegistry.CUSTOM_PROJECTILE.get().create(caster.level())
                    .setLifetime(160)
                    .setId("fire_bullet")
                    .setFireTicks(60)
                    .setBounces(data.bounce);
            projectile.setPos(data.pos);
            projectile.setOwner(caster);
            projectile.shootFromRotation(caster, data.rotation.x, data.rotation.y, 0.0F, velocity, 0.0F);
            projectile.setDeltaMovement(projectile.getDeltaMovement().subtract(motion.x, caster.onGround() ? 0.0 : motion.y, motion.z));
            caster.level().addFreshEntity(projectile);
        }

        // The fire emitter runs in both branches, so a fire disc shows both the disc particles and
        // the fire particles.
        ParticleEmitter.createInstance(caster.level(), "fire_bullet", projectile.position(), 160,
                LotmParticle.DataBuilder.builder().includeEntity(projectile).build()
        );
        // In the disc branch this replaces the reference to the discarded air disc.
        data.projectile = projectile;

        if (data.rideProjectile) {
            caster.startRiding(projectile, true);
            data.rideProjectile = false;
        }

        LotmHelper.playAbilitySound(caster.level(), data.pos, SoundEvents.FIRE_EXTINGUISH);
    }
}
