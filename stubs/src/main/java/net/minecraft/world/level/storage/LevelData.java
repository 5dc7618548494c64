// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.storage.LevelData: game time, day time and game rules,
// shared by the server's levels.
package net.minecraft.world.level.storage;

import net.minecraft.world.level.GameRules;

public class LevelData {
    private long gameTime;
    private long dayTime;
    private final GameRules gameRules;

    public LevelData(GameRules gameRules) {
        this.gameRules = gameRules;
    }

    public long getGameTime() { return gameTime; }

    public void setGameTime(long gameTime) { this.gameTime = gameTime; }

    public long getDayTime() { return dayTime; }

    public void setDayTime(long dayTime) { this.dayTime = dayTime; }

    public GameRules getGameRules() { return gameRules; }
}
