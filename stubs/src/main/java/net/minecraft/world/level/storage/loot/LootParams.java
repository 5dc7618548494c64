// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.storage.loot.LootParams: the level a loot roll uses
// (the context values the mod passes are not read by the stand-in's loot tables).
package net.minecraft.world.level.storage.loot;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

public class LootParams {
    private final ServerLevel level;

    private LootParams(ServerLevel level) {
        this.level = level;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public static class Builder {
        private final ServerLevel level;

        public Builder(ServerLevel level) {
            this.level = level;
        }

        public <T> Builder withParameter(LootContextParam<T> param, T value) {
            return this;
        }

        public <T> Builder withOptionalParameter(LootContextParam<T> param, T value) {
            return this;
        }

        public LootParams create(LootContextParamSet paramSet) {
            return new LootParams(level);
        }
    }
}
