// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.chunk.ChunkGenerator: no terrain is generated; structure
// search looks through the structures recorded on the level.
package net.minecraft.world.level.chunk;

import com.mojang.datafixers.util.Pair;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.levelgen.structure.Structure;

public class ChunkGenerator {
    protected final BiomeSource biomeSource;

    public ChunkGenerator(BiomeSource biomeSource) {
        this.biomeSource = biomeSource;
    }

    public BiomeSource getBiomeSource() { return biomeSource; }

    /**
     * The skipKnownStructures flag is ignored here, while the game's search uses it to pass over
     * structures already explored.
     */
    public Pair<BlockPos, Holder<Structure>> findNearestMapStructure(ServerLevel level, HolderSet<Structure> structures,
                                                                     BlockPos pos, int searchRadius, boolean skipKnownStructures) {
        Pair<BlockPos, Holder<Structure>> best = null;
        double bestDist = Double.MAX_VALUE;
        for (Holder<Structure> holder : structures) {
            if (holder.unwrapKey().isEmpty()) continue;
            for (BlockPos start : level.structures.getOrDefault(holder.unwrapKey().get(), List.of())) {
                int dx = Math.abs((start.getX() >> 4) - (pos.getX() >> 4));
                int dz = Math.abs((start.getZ() >> 4) - (pos.getZ() >> 4));
                if (Math.max(dx, dz) > searchRadius) continue;
                double dist = start.distSqr(pos);
                if (dist < bestDist) {
                    bestDist = dist;
                    best = Pair.of(start, holder);
                }
            }
        }
        return best;
    }
}
