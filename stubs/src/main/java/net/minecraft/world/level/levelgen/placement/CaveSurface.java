// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.levelgen.placement.CaveSurface.
package net.minecraft.world.level.levelgen.placement;

public enum CaveSurface { CEILING, FLOOR }
