// Stand-in for Minecraft 1.21.1 net.minecraft.core.particles.ParticleType: only the members the mod calls.
package net.minecraft.core.particles;

public abstract class ParticleType<T extends ParticleOptions> {
    protected ParticleType(boolean overrideLimiter) {
    }
}
