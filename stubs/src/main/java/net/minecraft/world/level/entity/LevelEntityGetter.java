// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.entity.LevelEntityGetter: a level's entities.
package net.minecraft.world.level.entity;

public interface LevelEntityGetter<T> {
    Iterable<T> getAll();
}
