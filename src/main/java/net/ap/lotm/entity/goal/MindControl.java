/*
 * Goal that can start only when the mob is in a server-side level, and while running claims the
 * mob's movement and look controls.
 */
package net.ap.lotm.entity.goal;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

public class MindControl extends Goal {
    private Mob mob;

    public MindControl(Mob mob) {
        this.mob = mob;
        // MOVE and LOOK flags make the goal selector hold back other goals needing those controls
        // while this one runs.
        setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));

    }

    @Override
    public boolean canUse() {
        // The pattern variable is unused; the check serves only as a type test.
        if (mob.level() instanceof ServerLevel server) {
            return true;
        }
        return false;
    }

    @Override
    public boolean canContinueToUse() {
        float followRange = 8;
        if (mob.getTarget() != null) {
            followRange = 20;
        }

        return false;
    }

    @Override
    public void tick() {
    }
}
