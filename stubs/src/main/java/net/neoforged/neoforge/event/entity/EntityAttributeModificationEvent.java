// Stand-in for NeoForge net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent: adds attributes to the
// suppliers of existing entity types (the host rebuilds them from the builders kept here).
package net.neoforged.neoforge.event.entity;

import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class EntityAttributeModificationEvent extends Event implements IModBusEvent {
    private final Map<EntityType<? extends LivingEntity>, AttributeSupplier.Builder> builders;

    public EntityAttributeModificationEvent(Map<EntityType<? extends LivingEntity>, AttributeSupplier.Builder> builders) {
        this.builders = builders;
    }

    public void add(EntityType<? extends LivingEntity> entityType, Holder<Attribute> attribute) {
        builders.get(entityType).add(attribute);
    }
}
