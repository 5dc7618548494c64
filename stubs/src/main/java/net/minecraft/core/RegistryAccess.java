// Stand-in for Minecraft 1.21.1 net.minecraft.core.RegistryAccess: only the members the mod calls.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface RegistryAccess extends HolderLookup.Provider {
    <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key);

    @Override
    default <T> HolderLookup.RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
        return this.<T>registryOrThrow(key).asLookup();
    }

    // The server's registries: the data-driven ones (filled by the host's data loading), else the static BuiltInRegistries.
    class Simple implements RegistryAccess {
        private final Map<ResourceLocation, MappedRegistry<?>> registries = new HashMap<>();

        @SuppressWarnings({"unchecked", "rawtypes"})
        public synchronized <E> MappedRegistry<E> getOrCreate(ResourceKey<? extends Registry<? extends E>> key) {
            // An unknown key creates a new empty registry with no default entry. Minecraft's
            // registry access holds a fixed set and never creates a registry on request.
            return (MappedRegistry<E>) registries.computeIfAbsent(key.location(), k -> new MappedRegistry<>((ResourceKey) key));
        }

        @Override
        @SuppressWarnings("unchecked")
        public synchronized <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
            Registry<E> r = registries.containsKey(key.location()) ? (Registry<E>) registries.get(key.location()) : BuiltInRegistries.<E>byKey(key);
            if (r == null) throw new IllegalStateException("Missing registry: " + key.location());
            return r;
        }
    }
}
