// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.ai.attributes.AttributeMap: only the members the mod calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final AttributeSupplier supplier;
    /**
     * Changes reach only this consumer, which does nothing by default, while Minecraft gathers
     * changed instances into sets to update and to sync.
     */
    private Consumer<AttributeInstance> onDirty = instance -> {};

    public AttributeMap(AttributeSupplier supplier) {
        this.supplier = supplier;
        for (Holder<Attribute> holder : supplier.holders().values()) getInstance(holder);
    }

    public void setOnDirty(Consumer<AttributeInstance> onDirty) { this.onDirty = onDirty; }

    public AttributeInstance getInstance(Holder<Attribute> attribute) {
        return attributes.computeIfAbsent(attribute.value(), a -> supplier.createInstance(i -> onDirty.accept(i), attribute));
    }

    public boolean hasAttribute(Holder<Attribute> attribute) { return getInstance(attribute) != null; }

    public boolean hasModifier(Holder<Attribute> attribute, ResourceLocation id) {
        AttributeInstance instance = getInstance(attribute);
        return instance != null && instance.hasModifier(id);
    }

    public double getValue(Holder<Attribute> attribute) {
        AttributeInstance instance = getInstance(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return instance.getValue();
    }

    public double getBaseValue(Holder<Attribute> attribute) {
        AttributeInstance instance = getInstance(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return instance.getBaseValue();
    }

    public Collection<AttributeInstance> getInstances() { return attributes.values(); }
}
