// Stand-in for Minecraft 1.21.1 net.minecraft.world.item.Rarity: only the members the mod calls.
package net.minecraft.world.item;

public enum Rarity {
    COMMON, UNCOMMON, RARE, EPIC
}
