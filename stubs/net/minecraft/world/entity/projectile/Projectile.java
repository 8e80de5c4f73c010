// Stand-in for Minecraft's Projectile: only what the mod calls.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public abstract class Projectile extends Entity {
    @Nullable
    private UUID ownerUUID;
    @Nullable
    private Entity cachedOwner;
    private boolean leftOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void setOwner(@Nullable Entity owner) {
        this.ownerUUID = owner == null ? null : owner.getUUID();
        this.cachedOwner = owner;
    }

    /** The shooter, looked up by id in the level when not cached. */
    @Nullable
    public Entity getOwner() {
        if (cachedOwner != null && !cachedOwner.isRemoved()) return cachedOwner;
        if (ownerUUID == null || level() == null) return null;
        for (Entity entity : level().getAllEntities()) {
            if (ownerUUID.equals(entity.getUUID())) {
                cachedOwner = entity;
                return entity;
            }
        }
        return null;
    }

    @Override
    public void tick() {
        if (!leftOwner) leftOwner = checkLeftOwner();
        super.tick();
    }

    private boolean checkLeftOwner() {
        Entity owner = getOwner();
        return owner == null || !owner.getBoundingBox().inflate(1.0).intersects(getBoundingBox().expandTowards(getDeltaMovement()));
    }

    /** Sets the motion along (x, y, z) at that speed, spread by the inaccuracy, and turns the projectile that way. */
    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        double spread = 0.0172275 * inaccuracy;
        Vec3 motion = new Vec3(x, y, z).normalize()
                .add(random.triangle(0, spread), random.triangle(0, spread), random.triangle(0, spread))
                .scale(velocity);
        setDeltaMovement(motion);
        setYRot((float) (Math.atan2(motion.x, motion.z) * (180 / Math.PI)));
        setXRot((float) (Math.atan2(motion.y, motion.horizontalDistance()) * (180 / Math.PI)));
        yRotO = getYRot();
        xRotO = getXRot();
    }

    /** Shoots along the shooter's rotation, adding the shooter's own movement (vertical only while airborne). */
    public void shootFromRotation(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        double rad = Math.PI / 180;
        double x = -Math.sin(yRot * rad) * Math.cos(xRot * rad);
        double y = -Math.sin((xRot + roll) * rad);
        double z = Math.cos(yRot * rad) * Math.cos(xRot * rad);
        shoot(x, y, z, velocity, inaccuracy);
        Vec3 shooterMotion = shooter.getKnownMovement();
        setDeltaMovement(getDeltaMovement().add(shooterMotion.x, shooter.onGround() ? 0 : shooterMotion.y, shooterMotion.z));
    }

    /** Living, pickable entities; not the owner until the projectile has left it, nor its own riders. */
    protected boolean canHitEntity(Entity target) {
        if (!target.isAlive() || !target.isPickable() || target.isSpectator()) return false;
        if (target.getVehicle() == this) return false;
        Entity owner = getOwner();
        // Minecraft also spares, until the projectile has left, any entity riding in the same
        // vehicle as the owner; this stub spares only the owner itself.
        return owner == null || leftOwner || target != owner;
    }

    protected void onHit(HitResult result) {
        if (result.getType() == HitResult.Type.ENTITY) onHitEntity((EntityHitResult) result);
        else if (result.getType() == HitResult.Type.BLOCK) onHitBlock((BlockHitResult) result);
    }

    protected void onHitEntity(EntityHitResult result) {
    }

    /**
     * Empty here, while Minecraft's version lets the struck block react through its
     * onProjectileHit, so no block reacts to a hit in this stub.
     */
    protected void onHitBlock(BlockHitResult result) {
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        if (ownerUUID != null) tag.putUUID("Owner", ownerUUID);
        if (leftOwner) tag.putBoolean("LeftOwner", true);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.hasUUID("Owner")) {
            ownerUUID = tag.getUUID("Owner");
            cachedOwner = null;
        }
        leftOwner = tag.getBoolean("LeftOwner");
    }
}
