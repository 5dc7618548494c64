// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.ai.goal.RandomSwimmingGoal: only the members the mod calls or overrides.
// Movement and looking are not simulated, so this goal never starts.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

public class RandomSwimmingGoal extends Goal {
    public RandomSwimmingGoal(PathfinderMob mob, double speedModifier, int interval) { }

    @Override
    public boolean canUse() { return false; }
}
