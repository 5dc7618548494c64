// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.ai.goal.OpenDoorGoal: only the members the mod calls or overrides.
// Movement and looking are not simulated, so this goal never starts.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

public class OpenDoorGoal extends Goal {
    public OpenDoorGoal(Mob mob, boolean closeDoor) { }

    @Override
    public boolean canUse() { return false; }
}
