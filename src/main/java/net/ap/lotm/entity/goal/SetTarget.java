/*
 * Steers a pathfinding mob at one fixed living target: start assigns it, and each tick reassigns
 * it, walks toward it at 1.2 speed and strikes when close.
 */
package net.ap.lotm.entity.goal;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class SetTarget {
    private final PathfinderMob mob;
    private LivingEntity target;


    public SetTarget(PathfinderMob mob, LivingEntity target) {
        this.mob = mob;
        this.target = target;
    }

    public boolean canUse() {
        // Usable only while a target exists, is alive, and the mob's AI is enabled.
        return target != null && target.isAlive() && !mob.isNoAi();
    }

    public void start() {
        mob.setTarget(target);
    }

    public void tick() {
        mob.setTarget(target);

        double distance = mob.distanceToSqr(target);

        mob.getNavigation().moveTo(target, 1.2);

        // distanceToSqr is squared, so 2.5 means about 1.58 blocks.
        if (distance <= 2.5) {
            mob.doHurtTarget(target);
        }
    }


    public boolean requiresUpdateEveryTick() {
        return true;
    }
}
