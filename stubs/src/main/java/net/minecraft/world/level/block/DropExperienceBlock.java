// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.block.DropExperienceBlock: an ore with an experience range.
package net.minecraft.world.level.block;

import net.minecraft.util.valueproviders.IntProvider;

public class DropExperienceBlock extends Block {
    public DropExperienceBlock(IntProvider xpRange, Properties properties) {
        super(properties);
    }
}
