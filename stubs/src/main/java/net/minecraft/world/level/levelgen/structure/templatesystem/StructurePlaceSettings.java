// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings:
// gives a processor its random source.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;

public class StructurePlaceSettings {
    public RandomSource getRandom(BlockPos pos) {
        return RandomSource.create(pos.asLong());
    }
}
