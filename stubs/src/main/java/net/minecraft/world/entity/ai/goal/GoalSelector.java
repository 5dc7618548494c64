// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.ai.goal.GoalSelector: only the members the mod calls.
// Each tick, in priority order: a running goal that can no longer continue stops, otherwise ticks; an idle goal
// that can be used starts. Flags and mutual exclusion are not simulated.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

public class GoalSelector {
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();

    public void addGoal(int priority, Goal goal) { availableGoals.add(new WrappedGoal(priority, goal)); }

    public void tick() {
        List<WrappedGoal> goals = new ArrayList<>(availableGoals);
        goals.sort(Comparator.comparingInt(WrappedGoal::getPriority));
        for (WrappedGoal wrapped : goals) {
            Goal goal = wrapped.getGoal();
            if (wrapped.isRunning()) {
                if (goal.canContinueToUse()) {
                    goal.tick();
                } else {
                    wrapped.setRunning(false);
                    goal.stop();
                }
            } else if (goal.canUse()) {
                wrapped.setRunning(true);
                goal.start();
                goal.tick();
            }
        }
    }
}
