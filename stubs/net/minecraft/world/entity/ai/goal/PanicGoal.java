// Stand-in for Minecraft's PanicGoal: only what the mod calls (the mod's mixin injects into shouldPanic).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.PathfinderMob;

public class PanicGoal extends Goal {
    protected final PathfinderMob mob;
    protected final double speedModifier;
    protected double posX;
    protected double posY;
    protected double posZ;
    protected boolean isRunning;
    private boolean hasPosition;

    public PanicGoal(PathfinderMob mob, double speedModifier) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (!shouldPanic()) return false;
        return findRandomPosition();
    }

    /** Panics after being hurt by a mob or while burning. */
    protected boolean shouldPanic() {
        return mob.getLastHurtByMob() != null || mob.isOnFire();
    }

    /** A spot up to 5 blocks away sideways and 4 up or down. */
    protected boolean findRandomPosition() {
        posX = mob.getX() + mob.getRandom().nextInt(11) - 5;
        posY = mob.getY() + mob.getRandom().nextInt(9) - 4;
        posZ = mob.getZ() + mob.getRandom().nextInt(11) - 5;
        hasPosition = true;
        return true;
    }

    public boolean isRunning() {
        return isRunning;
    }

    @Override
    public void start() {
        if (!hasPosition) findRandomPosition();
        mob.getNavigation().moveTo(posX, posY, posZ, speedModifier);
        isRunning = true;
    }

    @Override
    public void stop() {
        isRunning = false;
        hasPosition = false;
    }

    @Override
    public boolean canContinueToUse() {
        return !mob.getNavigation().isDone();
    }
}
