// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.ai.goal.LookAtPlayerGoal: only the members the mod calls or overrides.
// Movement and looking are not simulated, so this goal never starts.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.LivingEntity;

public class LookAtPlayerGoal extends Goal {
    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance) { }

    @Override
    public boolean canUse() { return false; }
}
