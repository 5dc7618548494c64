// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.ai.goal.RandomStrollGoal: only the members the mod calls or overrides.
// Movement and looking are not simulated, so this goal never starts.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

public class RandomStrollGoal extends Goal {
    public RandomStrollGoal(PathfinderMob mob, double speedModifier) { }

    @Override
    public boolean canUse() { return false; }
}
