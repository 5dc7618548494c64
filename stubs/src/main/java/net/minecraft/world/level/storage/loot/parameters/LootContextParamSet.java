// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.storage.loot.parameters.LootContextParamSet: the kind of
// roll, with the params it allows (none of the sets the mod names requires a param).
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;

public class LootContextParamSet {
    private final Set<LootContextParam<?>> allowed;

    LootContextParamSet(Set<LootContextParam<?>> allowed) {
        this.allowed = allowed;
    }

    public Set<LootContextParam<?>> getAllowed() {
        return allowed;
    }
}
