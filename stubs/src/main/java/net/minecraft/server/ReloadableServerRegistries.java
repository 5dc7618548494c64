// Stand-in for Minecraft 1.21.1 net.minecraft.server.ReloadableServerRegistries: the loot tables loaded from data.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

public class ReloadableServerRegistries {
    public static class Holder {
        private final Map<ResourceKey<LootTable>, LootTable> lootTables = new HashMap<>();

        public LootTable getLootTable(ResourceKey<LootTable> key) { return lootTables.getOrDefault(key, LootTable.EMPTY); }

        public void putLootTable(ResourceKey<LootTable> key, LootTable table) { lootTables.put(key, table); }
    }
}
