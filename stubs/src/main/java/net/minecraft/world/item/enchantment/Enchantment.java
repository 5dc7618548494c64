// Stand-in for Minecraft 1.21.1 net.minecraft.world.item.enchantment.Enchantment: a data-driven enchantment,
// read from data/<ns>/enchantment/*.json (only its max level is kept).
package net.minecraft.world.item.enchantment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class Enchantment {
    private final int maxLevel;

    public Enchantment(int maxLevel) {
        this.maxLevel = maxLevel;
    }

    public static Enchantment fromJson(JsonElement json) {
        JsonObject o = json.getAsJsonObject();
        return new Enchantment(o.has("max_level") ? o.get("max_level").getAsInt() : 1);
    }

    public int getMinLevel() {
        return 1;
    }

    public int getMaxLevel() {
        return maxLevel;
    }
}
