// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.storage.loot.LootParams: the level a loot roll uses
// (the context values the mod passes are not read by the stand-in's loot tables). As in the game, the builder
// refuses params its param set does not allow.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;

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
        private final Map<LootContextParam<?>, Object> params = new HashMap<>();

        public Builder(ServerLevel level) {
            this.level = level;
        }

        public <T> Builder withParameter(LootContextParam<T> param, T value) {
            params.put(param, value);
            return this;
        }

        public <T> Builder withOptionalParameter(LootContextParam<T> param, T value) {
            if (value == null) params.remove(param);
            else params.put(param, value);
            return this;
        }

        public LootParams create(LootContextParamSet paramSet) {
            if (!paramSet.getAllowed().containsAll(params.keySet()))
                throw new IllegalArgumentException("Parameters not allowed in this parameter set");
            return new LootParams(level);
        }
    }
}
