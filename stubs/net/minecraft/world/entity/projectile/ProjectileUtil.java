// Stand-in for Minecraft's ProjectileUtil: only what the mod and the projectiles call.
package net.minecraft.world.entity.projectile;

import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public final class ProjectileUtil {
    private ProjectileUtil() {
    }

    /** The first non-air block along this tick's move, or the nearest entity box the move crosses before it. */
    public static HitResult getHitResultOnMoveVector(Entity projectile, Predicate<Entity> filter) {
        Vec3 motion = projectile.getDeltaMovement();
        Level level = projectile.level();
        Vec3 from = projectile.position();
        Vec3 to = from.add(motion);
        HitResult hit = level.clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, projectile));
        if (hit.getType() != HitResult.Type.MISS) to = hit.getLocation();
        EntityHitResult entityHit = getEntityHitResult(level, projectile, from, to, projectile.getBoundingBox().expandTowards(motion).inflate(1.0), filter);
        return entityHit != null ? entityHit : hit;
    }

    /** The entity (other than the shooter) matching the filter whose box, grown by 0.3, the segment enters first. */
    @Nullable
    public static EntityHitResult getEntityHitResult(Level level, Entity shooter, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter) {
        return getEntityHitResult(level, shooter, from, to, box, filter, 0.3f);
    }

    @Nullable
    public static EntityHitResult getEntityHitResult(Level level, Entity shooter, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter, float margin) {
        double best = Double.MAX_VALUE;
        Entity found = null;
        for (Entity entity : level.getEntities(shooter, box, filter)) {
            AABB entityBox = entity.getBoundingBox().inflate(margin);
            // A segment that starts inside the box does not enter it (a piercing projectile is not hit twice).
            if (entityBox.contains(from)) continue;
            var clip = entityBox.clip(from, to);
            if (clip.isPresent()) {
                double distance = from.distanceToSqr(clip.get());
                if (distance < best) {
                    best = distance;
                    found = entity;
                }
            }
        }
        return found == null ? null : new EntityHitResult(found);
    }

    @Nullable
    public static EntityHitResult getEntityHitResult(Entity shooter, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter, double maxDistanceSqr) {
        double best = maxDistanceSqr;
        Entity found = null;
        Vec3 location = null;
        for (Entity entity : shooter.level().getEntities(shooter, box, filter)) {
            AABB entityBox = entity.getBoundingBox();
            var clip = entityBox.clip(from, to);
            if (entityBox.contains(from)) {
                if (best >= 0) {
                    found = entity;
                    location = clip.orElse(from);
                    best = 0;
                }
            } else if (clip.isPresent()) {
                double distance = from.distanceToSqr(clip.get());
                // Minecraft gives an entity on the shooter's own root vehicle lower priority and
                // takes it only when nothing else is hit; this stub ranks every candidate by
                // distance alike.
                if (distance < best || best == 0 && found == null) {
                    best = distance;
                    found = entity;
                    location = clip.get();
                }
            }
        }
        return found == null ? null : new EntityHitResult(found, location);
    }
}
