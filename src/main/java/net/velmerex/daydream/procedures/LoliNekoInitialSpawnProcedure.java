/*
 * Tames a newly spawned tamable entity to the nearest player found in a box that reaches 10 blocks
 * from the spawn point on each axis. Any other entity type, or no player in range, leaves the
 * entity untamed.
 */
package net.velmerex.daydream.procedures;

import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;

public class LoliNekoInitialSpawnProcedure {

    private static final double SEARCH_RADIUS = 10.0;

    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (!(entity instanceof TamableAnimal tamable)) {
            return;
        }
        Player p = findNearestPlayer(world, x, y, z);
        if (p != null) {
            tamable.tame(p);
        }
    }

    private static Player findNearestPlayer(LevelAccessor world, double x, double y, double z) {
        AABB searchBox = new AABB(x - SEARCH_RADIUS, y - SEARCH_RADIUS, z - SEARCH_RADIUS,
                x + SEARCH_RADIUS, y + SEARCH_RADIUS, z + SEARCH_RADIUS);
        List<Player> players = world.getEntitiesOfClass(Player.class, searchBox, e -> true);
        Player nearest = null;
        double nearestDistSq = Double.MAX_VALUE;
        // The box corners lie farther than 10 blocks away, so a player up to about 17.3 blocks
        // away diagonally can be chosen; squared distances still rank correctly, and on a tie the
        // earlier player is kept.
        for (Player p : players) {
            double distSq = p.distanceToSqr(x, y, z);
            if (distSq < nearestDistSq) {
                nearestDistSq = distSq;
                nearest = p;
            }
        }
        return nearest;
    }
}
