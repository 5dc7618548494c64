// Stand-in for NeoForge net.neoforged.neoforge.event.entity.EntityJoinLevelEvent: posted when an entity is added
// to a level; cancelling keeps it out. The game also posts it, with loadedFromDisk true, for an entity loaded from a
// saved chunk; this host adds only fresh entities.
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.ICancellableEvent;

public class EntityJoinLevelEvent extends EntityEvent implements ICancellableEvent {
    private final Level level;
    private final boolean loadedFromDisk;

    public EntityJoinLevelEvent(Entity entity, Level level, boolean loadedFromDisk) {
        super(entity);
        this.level = level;
        this.loadedFromDisk = loadedFromDisk;
    }

    public boolean loadedFromDisk() {
        return loadedFromDisk;
    }

    public Level getLevel() {
        return level;
    }
}
