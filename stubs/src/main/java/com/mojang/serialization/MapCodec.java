// Stand-in for DataFixerUpper com.mojang.serialization.MapCodec: decodes some fields of a map (string keys).
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Map;
import java.util.function.Function;

public abstract class MapCodec<A> {
    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input);

    // The getter is what an encoder would read; nothing encodes, so it is not kept.
    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return new RecordCodecBuilder<>(this); }

    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(m -> self.decode(ops, m)).map(a -> Pair.of(a, input));
            }
        };
    }

    // A required field when defaultValue is null, else an optional one (a present but malformed value is still an error).
    static <A> MapCodec<A> field(String name, Codec<A> codec, A defaultValue) {
        return new MapCodec<>() {
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
                T value = input.get(name);
                if (value == null) return defaultValue != null ? DataResult.success(defaultValue) : DataResult.error(() -> "No key " + name + " in " + input.keySet());
                DataResult<A> r = codec.parse(ops, value);
                return r.isSuccess() ? r : DataResult.error(() -> name + ": " + r.message().get());
            }
        };
    }
}
