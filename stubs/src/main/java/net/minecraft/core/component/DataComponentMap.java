// Stand-in for Minecraft 1.21.1 net.minecraft.core.component.DataComponentMap: an item's default components.
package net.minecraft.core.component;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Minecraft's DataComponentMap is an interface, not a concrete final class.
 */
public final class DataComponentMap {
    private final Map<DataComponentType<?>, Object> values;

    public DataComponentMap(Map<DataComponentType<?>, Object> values) {
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    public Map<DataComponentType<?>, Object> asMap() {
        return values;
    }
}
