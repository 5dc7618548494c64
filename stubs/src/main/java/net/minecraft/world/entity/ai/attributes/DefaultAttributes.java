// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.ai.attributes.DefaultAttributes: the attribute supplier of
// each entity type. Vanilla living types the stand-in has are filled here; the host adds the mod's from
// EntityAttributeCreationEvent and rewrites them for EntityAttributeModificationEvent (put).
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Cat;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;

public class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();
    private static boolean vanillaDone;

    private static synchronized void vanilla() {
        if (vanillaDone) return;
        vanillaDone = true;
        // Only these five types get built-in suppliers in this stub, while Minecraft has one for
        // every living type, so any other type throws from getSupplier unless put first.
        SUPPLIERS.putIfAbsent(EntityType.PLAYER, Player.createAttributes().build());
        SUPPLIERS.putIfAbsent(EntityType.ZOMBIE, Zombie.createAttributes().build());
        SUPPLIERS.putIfAbsent(EntityType.VEX, Vex.createAttributes().build());
        SUPPLIERS.putIfAbsent(EntityType.WITCH, Witch.createAttributes().build());
        SUPPLIERS.putIfAbsent(EntityType.CAT, Cat.createAttributes().build());
    }

    public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) {
        vanilla();
        AttributeSupplier supplier = SUPPLIERS.get(type);
        if (supplier == null) throw new IllegalStateException("No attribute supplier for " + type);
        return supplier;
    }

    public static boolean hasSupplier(EntityType<?> type) {
        vanilla();
        return SUPPLIERS.containsKey(type);
    }

    public static void put(EntityType<?> type, AttributeSupplier supplier) {
        vanilla();
        SUPPLIERS.put(type, supplier);
    }
}
