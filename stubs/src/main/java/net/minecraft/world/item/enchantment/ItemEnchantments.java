// Stand-in for Minecraft 1.21.1 net.minecraft.world.item.enchantment.ItemEnchantments: enchantment levels on a stack.
package net.minecraft.world.item.enchantment;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.Holder;

public final class ItemEnchantments {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of());
    private final Map<Holder<Enchantment>, Integer> levels;

    private ItemEnchantments(Map<Holder<Enchantment>, Integer> levels) {
        this.levels = Collections.unmodifiableMap(new LinkedHashMap<>(levels));
    }

    private static boolean same(Holder<Enchantment> a, Holder<Enchantment> b) {
        // Holders match here by registry key, or by value when unkeyed, so distinct holder objects
        // for one enchantment share a level; Minecraft's map matches by holder equality.
        return a == b || (a.unwrapKey().isPresent() ? a.unwrapKey().equals(b.unwrapKey()) : a.value() == b.value());
    }

    public int getLevel(Holder<Enchantment> enchantment) {
        for (Map.Entry<Holder<Enchantment>, Integer> e : levels.entrySet()) {
            if (same(e.getKey(), enchantment)) return e.getValue();
        }
        return 0;
    }

    public Set<Map.Entry<Holder<Enchantment>, Integer>> entrySet() {
        return levels.entrySet();
    }

    public boolean isEmpty() {
        return levels.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemEnchantments other && levels.equals(other.levels);
    }

    @Override
    public int hashCode() {
        return levels.hashCode();
    }

    public static class Mutable {
        private final Map<Holder<Enchantment>, Integer> levels = new LinkedHashMap<>();

        public Mutable(ItemEnchantments from) {
            levels.putAll(from.levels);
        }

        public void set(Holder<Enchantment> enchantment, int level) {
            levels.keySet().removeIf(h -> same(h, enchantment));
            if (level > 0) levels.put(enchantment, Math.min(level, 255));
        }

        public void upgrade(Holder<Enchantment> enchantment, int level) {
            int current = toImmutable().getLevel(enchantment);
            if (level > current) set(enchantment, level);
        }

        public ItemEnchantments toImmutable() {
            return new ItemEnchantments(levels);
        }
    }
}
