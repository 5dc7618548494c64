// Stand-in for Minecraft 1.21.1 net.minecraft.client.multiplayer.ClientLevel: the client's copy of a level (isClientSide true).
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(ServerLevel server) {
        super(server.dimension(), true, server.registryAccess(), server.getLevelData());
        this.floor = server.floor;
        this.floorY = server.floorY;
    }

    public Iterable<Entity> entitiesForRendering() {
        return getEntities().getAll();
    }

    /**
     * Takes the entity itself. Minecraft's removeEntity takes the entity id.
     */
    public void removeEntity(Entity entity, Entity.RemovalReason reason) {
        entity.setRemoved(reason);
        pruneRemovedEntities();
    }
}
