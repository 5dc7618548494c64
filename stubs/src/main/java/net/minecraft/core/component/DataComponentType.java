// Stand-in for Minecraft 1.21.1 net.minecraft.core.component.DataComponentType: a typed key for item stack data.
// Persistent types carry how their value is written into and read from a stack's "components" tag.
package net.minecraft.core.component;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;

public final class DataComponentType<T> {
    public interface Saver<T> {
        void save(CompoundTag components, String key, T value, HolderLookup.Provider registries);
    }

    public interface Loader<T> {
        T load(CompoundTag components, String key, HolderLookup.Provider registries);
    }

    private final Saver<T> saver;
    private final Loader<T> loader;

    public DataComponentType(Saver<T> saver, Loader<T> loader) {
        this.saver = saver;
        this.loader = loader;
    }

    public boolean isTransient() {
        return saver == null;
    }

    public void save(CompoundTag components, String key, Object value, HolderLookup.Provider registries) {
        @SuppressWarnings("unchecked") T v = (T) value;
        saver.save(components, key, v, registries);
    }

    public T load(CompoundTag components, String key, HolderLookup.Provider registries) {
        return loader.load(components, key, registries);
    }
}
