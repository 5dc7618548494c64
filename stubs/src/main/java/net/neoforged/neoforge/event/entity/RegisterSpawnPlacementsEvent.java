// Stand-in for NeoForge net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent: keeps the placements the
// mod registers (natural spawning is not simulated).
package net.neoforged.neoforge.event.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacementType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterSpawnPlacementsEvent extends Event implements IModBusEvent {
    public static final Map<EntityType<?>, Placement> PLACEMENTS = new LinkedHashMap<>();

    public record Placement(SpawnPlacementType type, Heightmap.Types heightmap, SpawnPlacements.SpawnPredicate<?> predicate) {
    }

    public <T extends Entity> void register(EntityType<T> entityType, SpawnPlacementType placementType, Heightmap.Types heightmap,
            SpawnPlacements.SpawnPredicate<T> predicate, Operation operation) {
        Placement p = new Placement(placementType, heightmap, predicate);
        // OR and AND leave an existing placement unchanged here, whereas NeoForge combines the new
        // predicate with the old one.
        if (operation == Operation.REPLACE || !PLACEMENTS.containsKey(entityType)) PLACEMENTS.put(entityType, p);
    }

    public enum Operation { REPLACE, OR, AND }
}
