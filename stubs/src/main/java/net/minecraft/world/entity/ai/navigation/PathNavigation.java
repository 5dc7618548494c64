// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.ai.navigation.PathNavigation: only the members the mod
// calls. Pathfinding is inert: a requested destination is recorded, nothing moves the mob.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.pathfinder.NodeEvaluator;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    protected final Mob mob;
    private final NodeEvaluator nodeEvaluator = new NodeEvaluator();
    private Vec3 destination;
    private double speedModifier;

    public PathNavigation(Mob mob) { this.mob = mob; }

    public NodeEvaluator getNodeEvaluator() { return nodeEvaluator; }

    /**
     * Always succeeds; the game returns false when no path can be built.
     */
    public boolean moveTo(double x, double y, double z, double speed) {
        this.destination = new Vec3(x, y, z);
        this.speedModifier = speed;
        return true;
    }

    public boolean moveTo(Entity entity, double speed) { return moveTo(entity.getX(), entity.getY(), entity.getZ(), speed); }

    public boolean isDone() { return destination == null; }

    /**
     * Never stuck here, unlike the game.
     */
    public boolean isStuck() { return false; }

    public void stop() { destination = null; }

}
