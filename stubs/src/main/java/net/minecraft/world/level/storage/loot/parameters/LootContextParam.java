// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.storage.loot.parameters.LootContextParam: a typed key.
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParam<T> {
}
