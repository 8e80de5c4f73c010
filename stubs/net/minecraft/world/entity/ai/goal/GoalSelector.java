// Stand-in for Minecraft's GoalSelector: only what the mod calls, running its goals each tick.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class GoalSelector {
    private final List<WrappedGoal> availableGoals = new ArrayList<>();
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);

    public void addGoal(int priority, Goal goal) {
        availableGoals.add(new WrappedGoal(priority, goal));
    }

    public void removeGoal(Goal goal) {
        removeAllGoals(g -> g == goal);
    }

    public void removeAllGoals(Predicate<Goal> filter) {
        for (WrappedGoal wrapped : new ArrayList<>(availableGoals)) {
            if (filter.test(wrapped.getGoal())) {
                wrapped.stop();
                availableGoals.remove(wrapped);
            }
        }
        lockedFlags.values().removeIf(w -> !availableGoals.contains(w));
    }

    public List<WrappedGoal> getAvailableGoals() {
        return availableGoals;
    }

    /**
     * Stops running goals that cannot continue, starts idle goals that can run and whose flags are free
     * (or held by a goal of a higher priority number, which is stopped), then ticks the running ones.
     */
    public void tick() {
        // Every goal is checked and ticked on each call; Minecraft's Mob re-selects only every
        // other tick, and this stub has no disabled control flags.
        for (WrappedGoal wrapped : new ArrayList<>(availableGoals)) {
            if (wrapped.isRunning() && !wrapped.getGoal().canContinueToUse()) wrapped.stop();
        }
        lockedFlags.values().removeIf(w -> !w.isRunning());

        List<WrappedGoal> byPriority = new ArrayList<>(availableGoals);
        byPriority.sort((a, b) -> Integer.compare(a.getPriority(), b.getPriority()));
        for (WrappedGoal wrapped : byPriority) {
            if (wrapped.isRunning() || !availableGoals.contains(wrapped)) continue;
            boolean free = true;
            for (Goal.Flag flag : wrapped.getGoal().getFlags()) {
                WrappedGoal holder = lockedFlags.get(flag);
                if (holder != null && !holder.canBeReplacedBy(wrapped)) {
                    free = false;
                    break;
                }
            }
            if (!free || !wrapped.getGoal().canUse()) continue;
            for (Goal.Flag flag : wrapped.getGoal().getFlags()) {
                WrappedGoal holder = lockedFlags.get(flag);
                if (holder != null) holder.stop();
                lockedFlags.put(flag, wrapped);
            }
            wrapped.start();
        }
        lockedFlags.values().removeIf(w -> !w.isRunning());

        for (WrappedGoal wrapped : new ArrayList<>(availableGoals)) {
            if (wrapped.isRunning()) wrapped.getGoal().tick();
        }
    }
}
