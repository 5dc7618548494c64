// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.block.FenceBlock (plain form: no connections).
package net.minecraft.world.level.block;

public class FenceBlock extends Block {
    public FenceBlock(Properties properties) { super(properties); }
}
