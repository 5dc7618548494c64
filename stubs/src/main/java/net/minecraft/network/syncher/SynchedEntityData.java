// Stand-in for Minecraft 1.21.1 net.minecraft.network.syncher.SynchedEntityData: only the members the mod calls.
// Values are kept per accessor id; the host copies them to an entity's client copy (copyFrom) each tick.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> ID_COUNTS = new HashMap<>();
    private final Map<Integer, Object> values;
    private boolean dirty;

    private SynchedEntityData(Map<Integer, Object> values) { this.values = values; }

    public static synchronized <T> EntityDataAccessor<T> defineId(Class<?> clazz, EntityDataSerializer<T> serializer) {
        int id;
        if (ID_COUNTS.containsKey(clazz)) {
            id = ID_COUNTS.get(clazz) + 1;
        } else {
            int base = 0;
            for (Class<?> c = clazz.getSuperclass(); c != null; c = c.getSuperclass()) {
                if (ID_COUNTS.containsKey(c)) {
                    base = ID_COUNTS.get(c) + 1;
                    break;
                }
            }
            id = base;
        }
        // No upper bound on ids here, unlike Minecraft, which rejects ids above 254.
        ID_COUNTS.put(clazz, id);
        return new EntityDataAccessor<>(id, serializer);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> accessor) {
        if (!values.containsKey(accessor.id())) throw new IllegalArgumentException("Unknown synched data id " + accessor.id());
        return (T) values.get(accessor.id());
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        if (!values.containsKey(accessor.id())) throw new IllegalArgumentException("Unknown synched data id " + accessor.id());
        // Only sets the dirty flag; no entity is told of the change, unlike Minecraft.
        if (!Objects.equals(values.get(accessor.id()), value)) dirty = true;
        values.put(accessor.id(), value);
    }

    public void copyFrom(SynchedEntityData other) {
        values.putAll(other.values);
        other.dirty = false;
    }

    public static class Builder {
        private final Map<Integer, Object> values = new TreeMap<>();

        public Builder(Object entity) { }

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            if (values.containsKey(accessor.id())) throw new IllegalArgumentException("Duplicate id value for " + accessor.id());
            values.put(accessor.id(), value);
            return this;
        }

        public SynchedEntityData build() { return new SynchedEntityData(values); }
    }
}
