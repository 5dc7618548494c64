// Stand-in for Minecraft 1.21.1 net.minecraft.core.MappedRegistry: the one concrete registry of the stand-in.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final ResourceLocation defaultId;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Set<TagKey<T>> knownTags = new LinkedHashSet<>();
    private final HolderLookup.RegistryLookup<T> lookup = new HolderLookup.RegistryLookup<>() {
        public Optional<Holder.Reference<T>> get(ResourceKey<T> k) { return getHolder(k); }
    };

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this(key, null); }

    // defaultId: the entry get() and getKey() fall back to for unknown ids and values (air for blocks and items).
    public MappedRegistry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() { return key; }

    @Override
    public synchronized Holder.Reference<T> register(ResourceKey<T> k, T value) {
        Holder.Reference<T> ref = new Holder.Reference<>(k, value);
        byId.put(k.location(), ref);
        byValue.put(value, ref);
        return ref;
    }

    // Adds the tag to each member; the tag then exists even if empty.
    public synchronized void bindTag(TagKey<T> tag, Iterable<? extends Holder<T>> members) {
        // Tags only accumulate, so a holder never loses a tag once bound. Minecraft rebinds all of
        // a registry's tags at once and drops the earlier bindings.
        knownTags.add(tag);
        for (Holder<T> h : members) {
            Holder.Reference<T> ref = byValue.get(h.value());
            if (ref != null) ref.tags.add(tag);
        }
    }

    @Override
    public T get(ResourceLocation id) {
        Holder.Reference<T> ref = byId.get(id);
        if (ref == null && defaultId != null) ref = byId.get(defaultId);
        return ref == null ? null : ref.value();
    }

    @Override
    public ResourceLocation getKey(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref != null ? ref.key().location() : defaultId;
    }

    @Override
    public Optional<ResourceKey<T>> getResourceKey(T value) { return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::key); }

    @Override
    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> k) { return getHolder(k.location()); }

    @Override
    public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) { return Optional.ofNullable(byId.get(id)); }

    @Override
    public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref != null ? ref : Holder.direct(value);
    }

    @Override
    public synchronized Stream<Holder.Reference<T>> holders() { return List.copyOf(byId.values()).stream(); }

    @Override
    public Optional<HolderSet.Named<T>> getTag(TagKey<T> tag) {
        return knownTags.contains(tag) ? Optional.of(new HolderSet.Named<>(tag, () -> holders().filter(h -> h.is(tag)).<Holder<T>>map(h -> h).toList())) : Optional.empty();
    }

    @Override
    public Set<ResourceLocation> keySet() { return new LinkedHashSet<>(byId.keySet()); }

    @Override
    public Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
        Set<Map.Entry<ResourceKey<T>, T>> set = new LinkedHashSet<>();
        holders().forEach(h -> set.add(Map.entry(h.key(), h.value())));
        return set;
    }

    @Override
    public HolderLookup.RegistryLookup<T> asLookup() { return lookup; }
}
