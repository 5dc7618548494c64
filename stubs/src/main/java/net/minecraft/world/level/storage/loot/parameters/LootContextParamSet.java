// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.storage.loot.parameters.LootContextParamSet: the kind of
// roll; the stand-in only names it.
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParamSet {
}
