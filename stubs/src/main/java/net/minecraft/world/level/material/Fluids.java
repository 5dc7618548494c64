// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.material.Fluids: the fluids the mod names.
package net.minecraft.world.level.material;

public class Fluids {
    public static final Fluid WATER = new Fluid();
}
