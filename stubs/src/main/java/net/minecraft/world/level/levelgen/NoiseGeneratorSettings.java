// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.levelgen.NoiseGeneratorSettings: only the surface rule.
package net.minecraft.world.level.levelgen;

public class NoiseGeneratorSettings {
    private final SurfaceRules.RuleSource surfaceRule;

    public NoiseGeneratorSettings(SurfaceRules.RuleSource surfaceRule) {
        this.surfaceRule = surfaceRule;
    }

    public SurfaceRules.RuleSource surfaceRule() { return surfaceRule; }
}
