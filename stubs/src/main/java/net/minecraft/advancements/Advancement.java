// Stand-in for Minecraft 1.21.1 net.minecraft.advancements.Advancement: only the members the mod and the host call.
// Keeps the criterion names (triggers are not simulated) and the requirements (each inner list is an OR group; all
// groups must be met; by default one group per criterion).
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public record Advancement(Set<String> criteria, List<List<String>> requirements) {
    public static Advancement fromJson(JsonElement element) {
        JsonObject json = element.getAsJsonObject();
        Set<String> criteria = new LinkedHashSet<>(json.has("criteria") ? json.getAsJsonObject("criteria").keySet() : Set.of());
        List<List<String>> requirements = new ArrayList<>();
        if (json.has("requirements")) {
            for (JsonElement group : json.getAsJsonArray("requirements")) {
                List<String> names = new ArrayList<>();
                for (JsonElement name : (JsonArray) group) names.add(name.getAsString());
                requirements.add(names);
            }
        } else {
            for (String name : criteria) requirements.add(List.of(name));
        }
        return new Advancement(criteria, requirements);
    }
}
