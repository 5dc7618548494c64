// Stand-in for Minecraft 1.21.1 net.minecraft.world.DifficultyInstance: only the members the mod calls.
// The stand-in has no regional difficulty; the value is what the spawner passes in.
package net.minecraft.world;

public class DifficultyInstance {
    private final float effectiveDifficulty;

    public DifficultyInstance(float effectiveDifficulty) { this.effectiveDifficulty = effectiveDifficulty; }

    public float getEffectiveDifficulty() { return effectiveDifficulty; }
}
