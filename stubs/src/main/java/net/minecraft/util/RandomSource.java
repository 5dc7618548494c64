// Stand-in for Minecraft 1.21.1 net.minecraft.util.RandomSource: a real random (java.util.Random, the same generator
// as a seeded vanilla RandomSource for these calls).
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource create() { return new Impl(new Random()); }

    static RandomSource create(long seed) { return new Impl(new Random(seed)); }

    int nextInt();

    int nextInt(int bound);

    boolean nextBoolean();

    float nextFloat();

    double nextDouble();

    double nextGaussian();

    /**
     * Gives min when the range is empty, unlike vanilla, which throws IllegalArgumentException.
     */
    default int nextInt(int min, int maxExclusive) { return min >= maxExclusive ? min : min + nextInt(maxExclusive - min); }

    record Impl(Random random) implements RandomSource {
        public int nextInt() { return random.nextInt(); }

        public int nextInt(int bound) { return random.nextInt(bound); }

        public boolean nextBoolean() { return random.nextBoolean(); }

        public float nextFloat() { return random.nextFloat(); }

        public double nextDouble() { return random.nextDouble(); }

        public double nextGaussian() { return random.nextGaussian(); }
    }
}
