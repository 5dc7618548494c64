// Stand-in for Minecraft 1.21.1 net.minecraft.server.PlayerAdvancements: only the members the mod calls.
// Progress is kept per player, per advancement id; completed advancements are listed for a run to read.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public class PlayerAdvancements {
    private final Map<ResourceLocation, AdvancementProgress> progress = new HashMap<>();
    private final List<ResourceLocation> completed = new ArrayList<>();
    private ServerPlayer player;

    public PlayerAdvancements(ServerPlayer player) {
        this.player = player;
    }

    public void setPlayer(ServerPlayer player) {
        this.player = player;
    }

    public AdvancementProgress getOrStartProgress(AdvancementHolder advancement) {
        AdvancementProgress p = progress.computeIfAbsent(advancement.id(), id -> new AdvancementProgress());
        p.update(advancement.value());
        return p;
    }

    public boolean award(AdvancementHolder advancement, String criterion) {
        AdvancementProgress p = getOrStartProgress(advancement);
        boolean wasDone = p.isDone();
        if (!p.grantProgress(criterion)) return false;
        if (!wasDone && p.isDone()) completed.add(advancement.id());
        return true;
    }

    public boolean revoke(AdvancementHolder advancement, String criterion) {
        AdvancementProgress p = getOrStartProgress(advancement);
        boolean wasDone = p.isDone();
        boolean revoked = p.revokeProgress(criterion);
        if (wasDone && !p.isDone()) completed.remove(advancement.id());
        return revoked;
    }

    /** Ids of the advancements this player completed, in order. */
    public List<ResourceLocation> getCompleted() {
        return completed;
    }
}
