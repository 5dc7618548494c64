// Stand-in for Minecraft 1.21.1 net.minecraft.core.particles.ParticleOptions: only the members the mod calls.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
