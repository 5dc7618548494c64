// Stand-in for Minecraft 1.21.1 net.minecraft.util.valueproviders.UniformInt: the range is kept, not sampled.
package net.minecraft.util.valueproviders;

public class UniformInt extends IntProvider {
    public final int min;
    public final int max;

    private UniformInt(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public static UniformInt of(int min, int max) { return new UniformInt(min, max); }
}
