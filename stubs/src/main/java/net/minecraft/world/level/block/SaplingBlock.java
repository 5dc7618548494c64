// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.block.SaplingBlock (plain form: it never grows a tree,
// since trees are world-generation features).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.grower.TreeGrower;

public class SaplingBlock extends Block {
    public SaplingBlock(TreeGrower treeGrower, Properties properties) {
        super(properties);
    }
}
