// Stand-in for Minecraft 1.21.1 net.minecraft.world.damagesource.DamageType: only the members the mod calls.
// Entries live in the data-driven registry (Registries.DAMAGE_TYPE), filled by the host's data loading.
package net.minecraft.world.damagesource;

public record DamageType(String msgId, float exhaustion) {
}
