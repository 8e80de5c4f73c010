// Stand-in for Minecraft's PathNavigation: only what the mod calls; moves in a straight line, no path finding.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    @Nullable
    private Vec3 targetPos;
    @Nullable
    private Entity targetEntity;
    private double speedModifier;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    /**
     * Always returns true and only records the goal. Minecraft's version builds a path and returns
     * false when none can be found.
     */
    public boolean moveTo(double x, double y, double z, double speedModifier) {
        this.targetPos = new Vec3(x, y, z);
        this.targetEntity = null;
        this.speedModifier = speedModifier;
        return true;
    }

    public boolean moveTo(Entity entity, double speedModifier) {
        this.targetEntity = entity;
        this.targetPos = null;
        this.speedModifier = speedModifier;
        return true;
    }

    public void stop() {
        targetPos = null;
        targetEntity = null;
    }

    public boolean isDone() {
        return targetPos == null && targetEntity == null;
    }

    public boolean isInProgress() {
        return !isDone();
    }

    /**
     * One step toward the goal at MOVEMENT_SPEED times the speed modifier (blocks per tick). A point is reached
     * within 0.5 blocks; an entity when the boxes are about to touch.
     */
    public void tick() {
        if (targetEntity != null && (targetEntity.isRemoved() || targetEntity.level() != mob.level())) stop();
        if (isDone()) return;
        Vec3 goal = targetEntity != null ? targetEntity.position() : targetPos;
        double stopDistance = targetEntity != null ? (mob.getBbWidth() + targetEntity.getBbWidth()) / 2 + 0.2 : 0.5;
        Vec3 offset = goal.subtract(mob.position());
        double distance = offset.length();
        if (distance <= stopDistance) {
            stop();
            return;
        }
        double speed = mob.getAttributes().hasAttribute(Attributes.MOVEMENT_SPEED) ? mob.getAttributeValue(Attributes.MOVEMENT_SPEED) : 0.25;
        double step = Math.min(speed * speedModifier, distance - stopDistance);
        Vec3 next = mob.position().add(offset.scale(step / distance));
        mob.setYRot((float) (Math.atan2(offset.z, offset.x) * (180 / Math.PI)) - 90);
        // Sets the position directly, with no collision, gravity or move control. In Minecraft,
        // navigation steers the mob's move control along a computed path.
        mob.setPos(next);
    }
}
