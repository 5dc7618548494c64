// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.biome.Biome: the mod only refers to biomes by key and
// holder, so a biome carries no data.
package net.minecraft.world.level.biome;

public class Biome {
}
