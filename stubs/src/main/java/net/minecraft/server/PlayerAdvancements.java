// Stand-in for Minecraft 1.21.1 net.minecraft.server.PlayerAdvancements: only the members the mod calls.
// Progress is kept per player, per advancement id.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public class PlayerAdvancements {
    private final Map<ResourceLocation, AdvancementProgress> progress = new HashMap<>();

    public PlayerAdvancements(ServerPlayer player) {
    }

    public AdvancementProgress getOrStartProgress(AdvancementHolder advancement) {
        AdvancementProgress p = progress.computeIfAbsent(advancement.id(), id -> new AdvancementProgress());
        p.update(advancement.value());
        return p;
    }

    /**
     * Only records the criterion; Minecraft also grants the advancement's rewards and announces it
     * once every criterion is done.
     */
    public boolean award(AdvancementHolder advancement, String criterion) {
        return getOrStartProgress(advancement).grantProgress(criterion);
    }
}
