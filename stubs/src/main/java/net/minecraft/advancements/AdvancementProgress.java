// Stand-in for Minecraft 1.21.1 net.minecraft.advancements.AdvancementProgress: only the members the mod calls.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdvancementProgress {
    private final Map<String, Boolean> criteria = new LinkedHashMap<>();
    private List<List<String>> requirements = List.of();

    /**
     * Takes the whole Advancement here. Minecraft's update takes only the AdvancementRequirements.
     */
    public void update(Advancement advancement) {
        for (String name : advancement.criteria()) criteria.putIfAbsent(name, false);
        criteria.keySet().retainAll(advancement.criteria());
        requirements = advancement.requirements();
    }

    public boolean isDone() {
        if (requirements.isEmpty()) return false;
        for (List<String> group : requirements) {
            boolean met = false;
            for (String name : group) met |= criteria.getOrDefault(name, false);
            if (!met) return false;
        }
        return true;
    }

    public boolean grantProgress(String name) {
        Boolean done = criteria.get(name);
        if (done == null || done) return false;
        criteria.put(name, true);
        return true;
    }

    public Iterable<String> getRemainingCriteria() {
        List<String> remaining = new ArrayList<>();
        criteria.forEach((name, done) -> { if (!done) remaining.add(name); });
        return remaining;
    }

}
