// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.ai.goal.Goal: only the members the mod calls or overrides.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {
    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    public abstract boolean canUse();

    public boolean canContinueToUse() { return canUse(); }

    public void start() { }

    public void stop() { }

    public void tick() { }

    public enum Flag {
        MOVE,
        LOOK,
        JUMP,
        TARGET
    }
}
