/*
 * Defines the White Tower sequence from OmniscientEye's sequence plus one active ability, TEST.
 * TEST spawns an "air_disc" projectile at the caster's eyes, aimed along the caster's view. It
 * plays a shooting sound and attaches an "air_disc" particle instance to the new projectile. The
 * projectile's impact action points back to the White Tower pathway under the key "test".
 */
package net.ap.lotm.pathway.whitetower;

import java.util.function.Supplier;

import net.ap.lotm.entity.CustomProjectileEntity;
import net.ap.lotm.particle.custom.LotmParticle;
import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.ActiveAbility;
import net.ap.lotm.pathway.PathwayRegistry;
import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.register.EntityRegistry;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.phys.Vec3;

public class WhiteTower {
    public static final Ability TEST = new ActiveAbility((ability, entity) -> {
        Vec3 deltaMovement = entity.getKnownMovement();
        CustomProjectileEntity discProjectile = EntityRegistry.CUSTOM_PROJECTILE.get().create(entity.level())
                .setLifetime(140).setId("air_disc").setDamage(10).setImpactAction(PathwayRegistry.WHITE_TOWER.get(), "test").setDamageType(DamageTypes.MOB_ATTACK);
        discProjectile.setPos(entity.getEyePosition());
        discProjectile.setOwner(entity);
        discProjectile.shootFromRotation(entity, entity.getXRot(), entity.getYRot(), 0.0F, 1.2F, 0.0F);
        // shootFromRotation adds the shooter's known movement to the projectile's velocity,
        // horizontally always and vertically only when airborne. Subtracting the same components
        // here cancels that, so the disc leaves at speed 1.2 with zero inaccuracy whatever the
        // caster's own motion.
        discProjectile.setDeltaMovement(discProjectile.getDeltaMovement().subtract(deltaMovement.x, entity.onGround() ? 0 : deltaMovement.y, deltaMovement.z));
        entity.level().addFreshEntity(discProjectile);
        LotmHelper.playAbilitySound(entity.level(), entity.getEyePosition(), SoundEvents.BREEZE_SHOOT);
        // Created after the projectile is added to the level and bound to it through
        // includeEntity, using the same 140 value as the projectile's lifetime.
        LotmParticle.createInstance(entity.level(), "air_disc", discProjectile.position(), 140, LotmParticle.DataBuilder.builder().includeEntity(discProjectile).build());
    }, 0, "ZXCV", LotmHelper.id("test"), Component.literal("A"), Component.literal("B"));

    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(0)
            .setId("white_tower")
            .setName("White Tower")
            .setPotionColor(0xFFDFFEFF)
            .copySequence(OmniscientEye.INSTANCE.get())
            .addAbility(TEST)
            .build();
}
