// Stand-in for Minecraft 1.21.1 net.minecraft.world.item.crafting.Ingredient: matches stacks by item or item tag.
// JSON: {"item": id} or {"tag": id}, or a list of them.
package net.minecraft.world.item.crafting;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(List.of());

    public record Value(ResourceLocation id, boolean tag) {
    }

    private static final Codec<Value> VALUE_CODEC = new Codec<>() {
        @Override
        public <T> DataResult<Pair<Value, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(m -> {
                boolean tag = !m.containsKey("item") && m.containsKey("tag");
                T id = m.get(tag ? "tag" : "item");
                if (id == null) return DataResult.error(() -> "Ingredient needs \"item\" or \"tag\"");
                return ops.getStringValue(id).flatMap(s -> {
                    ResourceLocation rl = ResourceLocation.tryParse(s);
                    if (rl == null) return DataResult.error(() -> "Bad id " + s);
                    return DataResult.success(Pair.of(new Value(rl, tag), input));
                });
            });
        }
    };

    public static final Codec<Ingredient> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<Pair<Ingredient, T>> decode(DynamicOps<T> ops, T input) {
            DataResult<List<T>> list = ops.getList(input);
            if (list.isSuccess()) {
                return VALUE_CODEC.listOf().decode(ops, input).map(p -> Pair.of(new Ingredient(p.getFirst()), input));
            }
            return VALUE_CODEC.decode(ops, input).map(p -> Pair.of(new Ingredient(List.of(p.getFirst())), input));
        }
    };
    public static final Codec<List<Ingredient>> LIST_CODEC = CODEC.listOf();
    /**
     * Sends each value as a tag flag and an id, so tags cross the wire unresolved; Minecraft sends
     * the matching item stacks instead.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC = StreamCodec.of(
            (buf, ing) -> {
                buf.writeVarInt(ing.values.size());
                for (Value v : ing.values) {
                    buf.writeBoolean(v.tag());
                    buf.writeResourceLocation(v.id());
                }
            },
            buf -> {
                int n = buf.readVarInt();
                List<Value> values = new ArrayList<>();
                for (int i = 0; i < n; i++) {
                    boolean tag = buf.readBoolean();
                    values.add(new Value(buf.readResourceLocation(), tag));
                }
                return new Ingredient(values);
            });

    private final List<Value> values;

    private Ingredient(List<Value> values) {
        this.values = List.copyOf(values);
    }

    public static Ingredient of(ItemLike... items) {
        return new Ingredient(Arrays.stream(items).map(i -> new Value(BuiltInRegistries.ITEM.getKey(i.asItem()), false)).toList());
    }

    public static Ingredient of(ItemStack... stacks) {
        return new Ingredient(Arrays.stream(stacks).filter(s -> !s.isEmpty())
                .map(s -> new Value(BuiltInRegistries.ITEM.getKey(s.getItem()), false)).toList());
    }

    public static Ingredient of(TagKey<Item> tag) {
        return new Ingredient(List.of(new Value(tag.location(), true)));
    }

    @Override
    public boolean test(ItemStack stack) {
        if (stack == null) return false;
        if (values.isEmpty()) return stack.isEmpty();
        for (Value v : values) {
            if (v.tag() ? stack.is(TagKey.create(Registries.ITEM, v.id()))
                    : !stack.isEmpty() && v.id().equals(BuiltInRegistries.ITEM.getKey(stack.getItem()))) return true;
        }
        return false;
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }
}
