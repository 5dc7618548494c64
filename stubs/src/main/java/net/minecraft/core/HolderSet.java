// Stand-in for Minecraft 1.21.1 net.minecraft.core.HolderSet: only the members the mod calls.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Stream;
import net.minecraft.tags.TagKey;

public interface HolderSet<T> extends Iterable<Holder<T>> {
    List<Holder<T>> contents();

    default Stream<Holder<T>> stream() { return contents().stream(); }

    default boolean contains(Holder<T> holder) { return contents().stream().anyMatch(h -> h.value() == holder.value()); }

    @Override
    default Iterator<Holder<T>> iterator() { return contents().iterator(); }

    @SafeVarargs
    static <T> HolderSet<T> direct(Holder<T>... holders) { return new Direct<>(List.of(holders)); }

    record Direct<T>(List<Holder<T>> contents) implements HolderSet<T> {
    }

    // A tag's members, read live from the registry that owns it.
    record Named<T>(TagKey<T> key, Supplier<List<Holder<T>>> members) implements HolderSet<T> {
        @Override
        public List<Holder<T>> contents() { return members.get(); }
    }
}
