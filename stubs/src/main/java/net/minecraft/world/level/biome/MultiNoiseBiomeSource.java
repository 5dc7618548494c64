// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.biome.MultiNoiseBiomeSource: a biome source built from a
// climate preset (world generation itself is not simulated).
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;

public class MultiNoiseBiomeSource extends BiomeSource {
    private final Holder<MultiNoiseBiomeSourceParameterList> parameters;

    private MultiNoiseBiomeSource(Holder<MultiNoiseBiomeSourceParameterList> parameters) {
        this.parameters = parameters;
    }

    public static MultiNoiseBiomeSource createFromPreset(Holder<MultiNoiseBiomeSourceParameterList> parameters) {
        return new MultiNoiseBiomeSource(parameters);
    }

    public Climate.ParameterList<Holder<Biome>> parameters() { return parameters.value().parameters(); }
}
