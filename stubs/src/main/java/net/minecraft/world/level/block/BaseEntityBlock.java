// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.block.BaseEntityBlock.
package net.minecraft.world.level.block;

public abstract class BaseEntityBlock extends Block implements EntityBlock {
    protected BaseEntityBlock(Properties properties) {
        super(properties);
    }
}
