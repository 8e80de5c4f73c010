// Stand-in for Minecraft's HurtByTargetGoal: only what the mod calls.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

public class HurtByTargetGoal extends Goal {
    protected final PathfinderMob mob;
    private final Class<?>[] toIgnoreDamage;
    private int timestamp = -1;

    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) {
        this.mob = mob;
        this.toIgnoreDamage = toIgnoreDamage;
        setFlags(EnumSet.of(Flag.TARGET));
    }

    /** A new hit from a living attacker (not one of the ignored classes) makes it the target. */
    @Override
    public boolean canUse() {
        LivingEntity attacker = mob.getLastHurtByMob();
        // Never tests the attacker against targeting conditions such as whether the mob can attack
        // it, as Minecraft's target goals do.
        if (attacker == null || mob.getLastHurtByMobTimestamp() == timestamp || !attacker.isAlive()) return false;
        if (attacker instanceof Player player && (player.isCreative() || player.isSpectator())) return false;
        for (Class<?> ignored : toIgnoreDamage) {
            if (ignored.isInstance(attacker)) return false;
        }
        return true;
    }

    @Override
    public void start() {
        LivingEntity attacker = mob.getLastHurtByMob();
        mob.setTarget(attacker);
        timestamp = mob.getLastHurtByMobTimestamp();
        if (mob instanceof NeutralMob neutral && attacker != null) {
            neutral.setPersistentAngerTarget(attacker.getUUID());
            neutral.startPersistentAngerTimer();
        }
    }

    /** Keeps the target while it lives and stays within the follow range. */
    @Override
    public boolean canContinueToUse() {
        LivingEntity target = mob.getTarget();
        if (target == null || !target.isAlive()) return false;
        double range = mob.getAttributes().hasAttribute(Attributes.FOLLOW_RANGE) ? mob.getAttributeValue(Attributes.FOLLOW_RANGE) : 16;
        return mob.distanceToSqr(target) <= range * range;
    }

    @Override
    public void stop() {
        mob.setTarget(null);
    }
}
