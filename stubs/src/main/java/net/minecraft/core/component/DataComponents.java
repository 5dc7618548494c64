// Stand-in for Minecraft 1.21.1 net.minecraft.core.component.DataComponents: the component types the mod reads
// and writes, registered under their vanilla ids. Persistent ones say how they are saved in an item's NBT.
package net.minecraft.core.component;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Unit;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.LodestoneTracker;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class DataComponents {
    public static final DataComponentType<CustomData> CUSTOM_DATA = register("custom_data",
            (t, k, v, r) -> t.put(k, v.copyTag()), (t, k, r) -> CustomData.of(t.getCompound(k)));
    public static final DataComponentType<Integer> MAX_STACK_SIZE = intType("max_stack_size");
    public static final DataComponentType<Integer> MAX_DAMAGE = intType("max_damage");
    public static final DataComponentType<Integer> DAMAGE = intType("damage");
    /**
     * This saves the enum constant name, such as EPIC, while Minecraft writes the lowercase
     * serialized name, such as epic.
     */
    public static final DataComponentType<Rarity> RARITY = register("rarity",
            (t, k, v, r) -> t.putString(k, v.name()), (t, k, r) -> Rarity.valueOf(t.getString(k)));
    public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = enchantments("enchantments");
    public static final DataComponentType<ItemEnchantments> STORED_ENCHANTMENTS = enchantments("stored_enchantments");
    /**
     * Attribute modifiers, food and potion contents have no saver here. So isTransient is true for
     * them and a saved stack leaves them out, while Minecraft saves all three.
     */
    public static final DataComponentType<ItemAttributeModifiers> ATTRIBUTE_MODIFIERS = register("attribute_modifiers", null, null);
    public static final DataComponentType<FoodProperties> FOOD = register("food", null, null);
    public static final DataComponentType<Unit> FIRE_RESISTANT = unitType("fire_resistant");
    public static final DataComponentType<Unit> INTANGIBLE_PROJECTILE = unitType("intangible_projectile");
    public static final DataComponentType<PotionContents> POTION_CONTENTS = register("potion_contents", null, null);
    public static final DataComponentType<LodestoneTracker> LODESTONE_TRACKER = register("lodestone_tracker",
            (t, k, v, r) -> {
                // The target's dimension and pos sit directly in the component tag, and a missing
                // tracked flag loads as false. Minecraft nests them under a target field and
                // defaults tracked to true.
                CompoundTag c = new CompoundTag();
                c.putBoolean("tracked", v.tracked());
                v.target().ifPresent(g -> {
                    c.putString("dimension", g.dimension().location().toString());
                    c.putIntArray("pos", new int[] {g.pos().getX(), g.pos().getY(), g.pos().getZ()});
                });
                t.put(k, c);
            },
            (t, k, r) -> {
                CompoundTag c = t.getCompound(k);
                Optional<GlobalPos> target = Optional.empty();
                if (c.contains("dimension")) {
                    int[] p = c.getIntArray("pos");
                    target = Optional.of(GlobalPos.of(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(c.getString("dimension"))),
                            new BlockPos(p[0], p[1], p[2])));
                }
                return new LodestoneTracker(target, c.getBoolean("tracked"));
            });

    private DataComponents() {
    }

    private static <T> DataComponentType<T> register(String id, DataComponentType.Saver<T> saver, DataComponentType.Loader<T> loader) {
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, ResourceLocation.withDefaultNamespace(id), new DataComponentType<>(saver, loader));
    }

    private static DataComponentType<Integer> intType(String id) {
        return register(id, (t, k, v, r) -> t.putInt(k, v), (t, k, r) -> t.getInt(k));
    }

    private static DataComponentType<Unit> unitType(String id) {
        return register(id, (t, k, v, r) -> t.put(k, new CompoundTag()), (t, k, r) -> Unit.INSTANCE);
    }

    private static DataComponentType<ItemEnchantments> enchantments(String id) {
        return register(id, (t, k, v, r) -> {
            CompoundTag levels = new CompoundTag();
            v.entrySet().forEach(e -> e.getKey().unwrapKey().ifPresent(key -> levels.putInt(key.location().toString(), e.getValue())));
            CompoundTag c = new CompoundTag();
            c.put("levels", levels);
            t.put(k, c);
        }, (t, k, r) -> {
            CompoundTag levels = t.getCompound(k).getCompound("levels");
            ItemEnchantments.Mutable m = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
            for (String name : levels.getAllKeys()) {
                Optional<? extends Holder<Enchantment>> h = r == null ? Optional.empty()
                        : r.lookupOrThrow(Registries.ENCHANTMENT).get(ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.parse(name)));
                h.ifPresent(holder -> m.set(holder, levels.getInt(name)));
            }
            return m.toImmutable();
        });
    }

    public static ResourceLocation idOf(DataComponentType<?> type) {
        return BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type);
    }

    public static DataComponentType<?> byId(ResourceLocation id) {
        return BuiltInRegistries.DATA_COMPONENT_TYPE.get(id);
    }
}
