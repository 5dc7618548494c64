// Stand-in for NeoForge net.neoforged.neoforge.registries.DeferredHolder: a holder of a registry entry by key,
// resolved from the registry once RegisterEvent has bound it.
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;
import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/**
 * This stub defines no equals, hashCode or isBound, unlike NeoForge's DeferredHolder, so holders
 * compare by identity and binding can only be tested by calling get.
 */
public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    protected final ResourceKey<R> key;
    private Holder<R> holder;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation id) {
        return new DeferredHolder<>(ResourceKey.create(registryKey, id));
    }

    @SuppressWarnings("unchecked")
    public Holder<R> getDelegate() {
        if (holder == null) {
            Registry<R> registry = BuiltInRegistries.byKey(ResourceKey.createRegistryKey(key.registry()));
            Optional<Holder.Reference<R>> ref = registry == null ? Optional.empty() : registry.getHolder(key);
            if (ref.isEmpty()) throw new NullPointerException("Trying to access unbound value: " + key);
            holder = ref.get();
        }
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
        return (T) getDelegate().value();
    }

    @Override
    public R value() {
        return get();
    }

    public ResourceLocation getId() {
        return key.location();
    }

    @Override
    public Optional<ResourceKey<R>> unwrapKey() {
        return Optional.of(key);
    }

    @Override
    public Stream<TagKey<R>> tags() {
        return getDelegate().tags();
    }

    @Override
    public boolean is(Holder<R> other) {
        return other == this || other.unwrapKey().map(key::equals).orElse(false) || other.value() == value();
    }
}
