// Stand-in for Minecraft 1.21.1 net.minecraft.advancements.AdvancementHolder: only the members the mod calls.
package net.minecraft.advancements;

import net.minecraft.resources.ResourceLocation;

public record AdvancementHolder(ResourceLocation id, Advancement value) {
}
