// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.ai.goal.MoveBackToVillageGoal: only the members the mod calls or overrides.
// Movement and looking are not simulated, so this goal never starts.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

public class MoveBackToVillageGoal extends Goal {
    public MoveBackToVillageGoal(PathfinderMob mob, double speedModifier, boolean checkNoActionTime) { }

    @Override
    public boolean canUse() { return false; }
}
