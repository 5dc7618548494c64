// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.ai.goal.FollowOwnerGoal: only the members the mod calls or overrides.
// Movement and looking are not simulated, so this goal never starts.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.TamableAnimal;

public class FollowOwnerGoal extends Goal {
    public FollowOwnerGoal(TamableAnimal tamable, double speedModifier, float startDistance, float stopDistance) { }

    @Override
    public boolean canUse() { return false; }
}
