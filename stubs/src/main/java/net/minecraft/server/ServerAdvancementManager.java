// Stand-in for Minecraft 1.21.1 net.minecraft.server.ServerAdvancementManager: the loaded advancements by id.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, AdvancementHolder> advancements = new LinkedHashMap<>();

    public AdvancementHolder get(ResourceLocation id) { return advancements.get(id); }

    public void add(AdvancementHolder advancement) { advancements.put(advancement.id(), advancement); }
}
