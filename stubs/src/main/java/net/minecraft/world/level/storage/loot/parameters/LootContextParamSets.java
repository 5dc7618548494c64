// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.storage.loot.parameters.LootContextParamSets: the set
// the mod names.
package net.minecraft.world.level.storage.loot.parameters;

public final class LootContextParamSets {
    public static final LootContextParamSet EMPTY = new LootContextParamSet();

    private LootContextParamSets() {
    }
}
