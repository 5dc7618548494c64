// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.block.state.properties.BlockSetType: a named block set.
package net.minecraft.world.level.block.state.properties;

public record BlockSetType(String name) {
    public static final BlockSetType OAK = new BlockSetType("oak");
}
