// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.biome.Climate: climate parameter points and lists.
package net.minecraft.world.level.biome;

import com.mojang.datafixers.util.Pair;
import java.util.List;

public class Climate {
    private static final float QUANTIZATION_FACTOR = 10000.0F;

    private static long quantizeCoord(float coord) { return (long) (coord * QUANTIZATION_FACTOR); }

    public static ParameterPoint parameters(float temperature, float humidity, float continentalness, float erosion,
                                            float depth, float weirdness, float offset) {
        return new ParameterPoint(Parameter.point(temperature), Parameter.point(humidity), Parameter.point(continentalness),
                Parameter.point(erosion), Parameter.point(depth), Parameter.point(weirdness), quantizeCoord(offset));
    }

    public record Parameter(long min, long max) {
        public static Parameter point(float value) { return span(value, value); }

        public static Parameter span(float min, float max) {
            if (min > max) throw new IllegalArgumentException("min > max: " + min + " " + max);
            return new Parameter(quantizeCoord(min), quantizeCoord(max));
        }
    }

    public record ParameterPoint(Parameter temperature, Parameter humidity, Parameter continentalness, Parameter erosion,
                                 Parameter depth, Parameter weirdness, long offset) {
    }

    public static class ParameterList<T> {
        private final List<Pair<ParameterPoint, T>> values;

        /**
         * Keeps only an unmodifiable copy; the game's list also builds a search tree and rejects
         * an empty list, so there is no lookup by climate point here.
         */
        public ParameterList(List<Pair<ParameterPoint, T>> values) {
            this.values = List.copyOf(values);
        }

        public List<Pair<ParameterPoint, T>> values() { return values; }
    }
}
