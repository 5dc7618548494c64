// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.dimension.DimensionType: only height data is kept.
package net.minecraft.world.level.dimension;

public record DimensionType(boolean hasFixedTime, int minY, int height) {
}
