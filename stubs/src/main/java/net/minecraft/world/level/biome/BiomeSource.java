// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.biome.BiomeSource.
package net.minecraft.world.level.biome;

public abstract class BiomeSource {
}
