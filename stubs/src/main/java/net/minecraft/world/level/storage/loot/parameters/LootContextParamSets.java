// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.storage.loot.parameters.LootContextParamSets: the sets
// the mod names. EMPTY allows no param; ALL_PARAMS ("generic") allows every param (the three the mod names).
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;

public final class LootContextParamSets {
    public static final LootContextParamSet EMPTY = new LootContextParamSet(Set.of());
    public static final LootContextParamSet ALL_PARAMS = new LootContextParamSet(
            Set.of(LootContextParams.ORIGIN, LootContextParams.BLOCK_STATE, LootContextParams.BLOCK_ENTITY));

    private LootContextParamSets() {
    }
}
