// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.MoverType: only the members the mod calls.
package net.minecraft.world.entity;

public enum MoverType {
    SELF,
    PLAYER,
    PISTON,
    SHULKER_BOX,
    SHULKER
}
