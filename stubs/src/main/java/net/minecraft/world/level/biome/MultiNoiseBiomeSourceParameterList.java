// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.biome.MultiNoiseBiomeSourceParameterList:
// a named climate preset whose parameter list is built from a biome lookup in the constructor.
package net.minecraft.world.level.biome;

import java.util.function.Function;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MultiNoiseBiomeSourceParameterList {
    public interface SourceProvider {
        <T> Climate.ParameterList<T> apply(Function<ResourceKey<Biome>, T> lookup);
    }

    public record Preset(ResourceLocation id, SourceProvider provider) {
    }

    private final Holder<Preset> preset;
    private final Climate.ParameterList<Holder<Biome>> parameters;

    public MultiNoiseBiomeSourceParameterList(Holder<Preset> preset, HolderGetter<Biome> biomes) {
        this.preset = preset;
        this.parameters = preset.value().provider().apply(biomes::getOrThrow);
    }

    public Holder<Preset> preset() {
        return preset;
    }

    public Climate.ParameterList<Holder<Biome>> parameters() {
        return parameters;
    }
}
