// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.GameType: only the members the stand-in calls.
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL,
    CREATIVE,
    ADVENTURE,
    SPECTATOR;

    public boolean isCreative() {
        return this == CREATIVE;
    }
}
