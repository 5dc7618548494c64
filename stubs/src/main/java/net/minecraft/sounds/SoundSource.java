// Stand-in for Minecraft 1.21.1 net.minecraft.sounds.SoundSource: only the constants the mod names.
package net.minecraft.sounds;

public enum SoundSource {
    WEATHER, BLOCKS, HOSTILE, NEUTRAL, PLAYERS
}
