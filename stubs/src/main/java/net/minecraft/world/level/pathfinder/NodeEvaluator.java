// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.pathfinder.NodeEvaluator: only the members the mod calls.
// Pathfinding is not simulated; the flag is kept.
package net.minecraft.world.level.pathfinder;

public class NodeEvaluator {
    private boolean canOpenDoors;

    public void setCanOpenDoors(boolean canOpenDoors) { this.canOpenDoors = canOpenDoors; }

    public boolean canOpenDoors() { return canOpenDoors; }
}
