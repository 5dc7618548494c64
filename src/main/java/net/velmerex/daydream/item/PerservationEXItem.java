package net.velmerex.daydream.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;
import net.velmerex.daydream.init.DaydreamModArmorMaterials;
import net.velmerex.daydream.procedures.PreservationExChestplateTickProcedure;

/**
 * Perservation EX armour: only a chestplate. Worn, it gives the perservation effects plus Flight
 * and Reach; PreservationDeathWardProcedure also checks the chest slot for it.
 */
public abstract class PerservationEXItem extends ArmorItem {
    public PerservationEXItem(ArmorItem.Type type, Item.Properties properties) {
        super(DaydreamModArmorMaterials.PERSERVATION_EX, type, properties);
    }

    public static class Chestplate extends PerservationEXItem {
        public Chestplate() {
            super(ArmorItem.Type.CHESTPLATE, new Item.Properties().durability(ArmorItem.Type.CHESTPLATE.getDurability(50)).fireResistant().rarity(Rarity.EPIC));
        }

        @Override
        public void inventoryTick(ItemStack itemstack, Level world, Entity entity, int slot, boolean selected) {
            super.inventoryTick(itemstack, world, entity, slot, selected);
            // The inventory ticks every slot, armour included; only the stack worn on the chest
            // counts. Runs on both sides like the other inventory ticks.
            if (entity instanceof LivingEntity livingEntity && livingEntity.getItemBySlot(EquipmentSlot.CHEST) == itemstack)
                PreservationExChestplateTickProcedure.execute(entity);
        }
    }
}
