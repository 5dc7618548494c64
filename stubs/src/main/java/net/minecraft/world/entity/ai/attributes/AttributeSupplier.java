// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.ai.attributes.AttributeSupplier: only the members the mod calls.
// Base values per attribute for one entity type (see DefaultAttributes).
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.Holder;

public class AttributeSupplier {
    private final Map<Attribute, Holder<Attribute>> holders;
    private final Map<Attribute, Double> values;

    AttributeSupplier(Map<Attribute, Holder<Attribute>> holders, Map<Attribute, Double> values) {
        this.holders = holders;
        this.values = values;
    }

    public static Builder builder() { return new Builder(); }

    public boolean hasAttribute(Holder<Attribute> attribute) { return values.containsKey(attribute.value()); }

    public double getBaseValue(Holder<Attribute> attribute) {
        Double value = values.get(attribute.value());
        if (value == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return value;
    }

    public AttributeInstance createInstance(Consumer<AttributeInstance> onDirty, Holder<Attribute> attribute) {
        Double value = values.get(attribute.value());
        if (value == null) return null;
        AttributeInstance instance = new AttributeInstance(holders.get(attribute.value()), onDirty);
        instance.setBaseValue(value);
        return instance;
    }

    public Map<Attribute, Holder<Attribute>> holders() { return holders; }

    public static class Builder {
        private final Map<Attribute, Holder<Attribute>> holders = new LinkedHashMap<>();
        private final Map<Attribute, Double> values = new LinkedHashMap<>();

        public Builder() { }

        public Builder(AttributeSupplier supplier) {
            holders.putAll(supplier.holders);
            values.putAll(supplier.values);
        }

        public Builder add(Holder<Attribute> attribute) { return add(attribute, attribute.value().getDefaultValue()); }

        public Builder add(Holder<Attribute> attribute, double value) {
            holders.put(attribute.value(), attribute);
            values.put(attribute.value(), value);
            return this;
        }

        public boolean hasAttribute(Holder<Attribute> attribute) { return values.containsKey(attribute.value()); }

        public AttributeSupplier build() {
            // The maps are copied, so this builder can still be changed and built again, while
            // Minecraft freezes its builder on build and throws on any later add.
            return new AttributeSupplier(new LinkedHashMap<>(holders), new LinkedHashMap<>(values));
        }
    }
}
