// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.ai.goal.WrappedGoal: only the members the mod calls.
package net.minecraft.world.entity.ai.goal;

/**
 * The game's WrappedGoal extends Goal and delegates to it; this one doesn't.
 */
public class WrappedGoal {
    private final int priority;
    private final Goal goal;
    private boolean running;

    public WrappedGoal(int priority, Goal goal) {
        this.priority = priority;
        this.goal = goal;
    }

    public int getPriority() { return priority; }

    public Goal getGoal() { return goal; }

    public boolean isRunning() { return running; }

    void setRunning(boolean running) { this.running = running; }
}
