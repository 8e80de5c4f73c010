// Stand-in for Minecraft's FloatGoal: only what the mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Mob;

public class FloatGoal extends Goal {
    private final Mob mob;

    public FloatGoal(Mob mob) {
        this.mob = mob;
        setFlags(EnumSet.of(Flag.JUMP));
    }

    @Override
    public boolean canUse() {
        return mob.isInWater();
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    /** Keeps the mob rising while in water. */
    @Override
    public void tick() {
        mob.setDeltaMovement(mob.getDeltaMovement().add(0, 0.04, 0));
    }
}
