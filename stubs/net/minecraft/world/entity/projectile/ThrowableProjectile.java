// Stand-in for Minecraft's ThrowableProjectile: only what the mod calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    /** Hits what the move crosses (onHitEntity / onHitBlock), then moves by the motion with 0.99 drag and gravity. */
    @Override
    protected void travelTick() {
        HitResult hit = ProjectileUtil.getHitResultOnMoveVector(this, this::canHitEntity);
        if (hit.getType() != HitResult.Type.MISS) onHit(hit);
        if (isRemoved()) return;
        Vec3 motion = getDeltaMovement();
        Vec3 next = position().add(motion);
        if (motion.lengthSqr() > 1.0E-7) {
            setYRot((float) (Math.atan2(motion.x, motion.z) * (180 / Math.PI)));
            setXRot((float) (Math.atan2(motion.y, motion.horizontalDistance()) * (180 / Math.PI)));
        }
        setDeltaMovement(motion.scale(isInWater() ? 0.8 : 0.99));
        applyGravity();
        setPos(next);
    }

    @Override
    protected double getDefaultGravity() {
        return 0.03;
    }
}
