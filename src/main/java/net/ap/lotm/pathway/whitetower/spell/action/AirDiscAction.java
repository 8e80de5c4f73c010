/*
 * Builds a returning, piercing projectile from the spell's current position and aim, then records
 * it in the shared SpellExecutionData so later steps can reuse it. It reads pos, rotation,
 * accelerate, bounce and rideProjectile, which earlier steps in the same spell set. It consumes
 * the one-shot accelerate and ride requests by resetting them after use.
 */
package net.ap.lotm.pathway.whitetower.spell.action;

import net.ap.lotm.entity.CustomProjectileEntity;
import net.ap.lotm.particle.custom.LotmParticle;
import net.ap.lotm.pathway.whitetower.spell.SpellAction;
import net.ap.lotm.pathway.whitetower.spell.SpellExecutionData;
import net.ap.lotm.register.EntityRegistry;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class AirDiscAction implements SpellAction {
    public static final ResourceLocation AIR_DISC_TEXTURE = LotmHelper.id("textures/pathway/white_tower/air_disc.png");

    @Override
    public String id() {
        return "air_disc";
    }

    @Override
    public String name() {
        return "Air Disc";
    }

    @Override
    public String description() {
        return "Shoot a disc of air that pierces through entities and will return to the position is it was shot from when hitting a block or going too far away! The air disc will trigger impact effects when it has returned to its original position and when it begins returning!";
    }

    @Override
    public ResourceLocation icon() {
        return AIR_DISC_TEXTURE;
    }

    @Override
    public int cooldownModifier() {
        return 8;
    }

    @Override
    public void activate(LivingEntity caster, SpellExecutionData data) {
        // The caster's motion is read before the spawn so that it can be cancelled out of the
        // launch velocity below.
        Vec3 motion = caster.getKnownMovement();
        float velocity = 1.2f;

        // The boost is added once and then zeroed, so it reaches only this projectile; for
        // example, accelerate 0.5 gives a velocity of 1.7.
        if (data.accelerate > 0) {
            velocity += data.accelerate;
            data.accelerate = 0;
        }

        // The lifetime of 140 matches the 140 given to the particle instance below, so the visual
        // ends with the disc; the bounce count comes from any earlier Bounce steps.
        CustomProjectileEntity projectile = EntityRegistry.CUSTOM_PROJECTILE.get().create(caster.level())
                .setLifetime(140)
                .setId("air_disc")
                .setDamage(data.scaleWithSequence(caster, 6, 2, 4))
                .setDamageType(DamageTypes.MOB_ATTACK)
                .setBounces(data.bounce)
                .setEntityPierce(30)
                .setReturn(true, 30);
        projectile.setPos(data.pos);
        projectile.setOwner(caster);
        // rotation.x is passed as pitch and rotation.y as yaw, so Rotate Up and Rotate Down
        // changes take effect here; inaccuracy is 0.
        projectile.shootFromRotation(caster, data.rotation.x, data.rotation.y, 0.0F, velocity, 0.0F);
        // shootFromRotation adds the shooter's known movement using this same onGround rule, so
        // subtracting it back keeps the launch speed independent of how the caster was moving.
        projectile.setDeltaMovement(projectile.getDeltaMovement().subtract(motion.x, caster.onGround() ? 0.0 : motion.y, motion.z));
        caster.level().addFreshEntity(projectile);
        // Fire Bullet looks here and checks for the "air_disc" id to turn this disc into a fire
        // disc.
        data.projectile = projectile;

        // The ride request is cleared after mounting, so only one projectile is ridden per
        // request.
        if (data.rideProjectile) {
            caster.startRiding(projectile, true);
            data.rideProjectile = false;
        }

        LotmHelper.playAbilitySound(caster.level(), data.pos, SoundEvents.BREEZE_SHOOT);
        LotmParticle.createInstance(caster.level(), "air_disc", projectile.position(), 140,
                LotmParticle.DataBuilder.builder().includeEntity(projectile).build());
    }
}
