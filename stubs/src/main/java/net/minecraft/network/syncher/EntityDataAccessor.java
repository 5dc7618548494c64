// Stand-in for Minecraft 1.21.1 net.minecraft.network.syncher.EntityDataAccessor: only the members the mod calls.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
