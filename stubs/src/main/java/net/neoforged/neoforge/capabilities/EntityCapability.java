// Stand-in for NeoForge net.neoforged.neoforge.capabilities.EntityCapability: a capability of entities, with the
// providers registered through RegisterCapabilitiesEvent; for items, players fall back to their 41-slot inventory
// and other living entities to hands + armour.
package net.neoforged.neoforge.capabilities;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.items.wrapper.EntityEquipmentInvWrapper;
import net.neoforged.neoforge.items.wrapper.InvWrapper;

public final class EntityCapability<T, C> {
    private final ResourceLocation name;
    final Map<EntityType<?>, ICapabilityProvider<Entity, C, T>> providers = new HashMap<>();

    EntityCapability(ResourceLocation name) {
        this.name = name;
    }

    /**
     * Each call makes a new instance, whereas the game returns the existing capability of the same
     * name.
     */
    public static <T, C> EntityCapability<T, C> create(ResourceLocation name, Class<T> typeClass, Class<C> contextClass) {
        return new EntityCapability<>(name);
    }

    public ResourceLocation name() {
        return name;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public T getCapability(Entity entity, C context) {
        ICapabilityProvider<Entity, C, T> p = providers.get(entity.getType());
        if (p != null) return p.getCapability(entity, context);
        if (this == Capabilities.ItemHandler.ENTITY) {
            if (entity instanceof Player player) return (T) new InvWrapper(player.getInventory());
            if (entity instanceof LivingEntity living) return (T) new EntityEquipmentInvWrapper(living);
        }
        return null;
    }
}
