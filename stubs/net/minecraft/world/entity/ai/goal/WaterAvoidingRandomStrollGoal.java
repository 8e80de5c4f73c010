// Stand-in for Minecraft's WaterAvoidingRandomStrollGoal: only what the mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.PathfinderMob;

public class WaterAvoidingRandomStrollGoal extends Goal {
    protected final PathfinderMob mob;
    protected final double speedModifier;
    protected final int interval = 120;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;

    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    /** About once every 120 ticks, without a target, picks a spot within 10 blocks around. */
    @Override
    public boolean canUse() {
        // Picks a plain random offset up to 10 blocks away at the same height. It never checks
        // that the spot is reachable or dry. Minecraft searches for a land position that can also
        // lie higher or lower.
        if (mob.getTarget() != null || mob.isInWater() || mob.getRandom().nextInt(interval) != 0) return false;
        wantedX = mob.getX() + mob.getRandom().nextInt(21) - 10;
        wantedY = mob.getY();
        wantedZ = mob.getZ() + mob.getRandom().nextInt(21) - 10;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        return !mob.getNavigation().isDone();
    }

    @Override
    public void start() {
        mob.getNavigation().moveTo(wantedX, wantedY, wantedZ, speedModifier);
    }

    @Override
    public void stop() {
        mob.getNavigation().stop();
    }
}
