// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.LevelReader: read access to a level, with the simple
// redstone model (a neighbouring signal source powers a position).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.biome.Biome;

public interface LevelReader extends BlockGetter {
    boolean isClientSide();

    RegistryAccess registryAccess();

    Holder<Biome> getBiome(BlockPos pos);

    int getMinBuildHeight();

    int getMaxBuildHeight();

    default int getSignal(BlockPos pos, Direction direction) {
        return getBlockState(pos).getSignal(this, pos, direction);
    }

    default int getBestNeighborSignal(BlockPos pos) {
        int best = 0;
        for (Direction d : Direction.values()) best = Math.max(best, getSignal(pos.relative(d), d));
        return best;
    }
}
