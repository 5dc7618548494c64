package net.velmerex.daydream.item;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;
import net.velmerex.daydream.init.DaydreamModArmorMaterials;
import net.velmerex.daydream.procedures.CriminalBloodChestplateTickProcedure;

/**
 * Criminal blood armour. One slot class per piece, all of the criminal blood material. The helmet
 * gives night vision while the wearer's "NV" flag is on; the chestplate gives its effects while worn.
 */
public abstract class CriminalBloodItem extends ArmorItem {
    public CriminalBloodItem(ArmorItem.Type type, Item.Properties properties) {
        super(DaydreamModArmorMaterials.CRIMINAL_BLOOD, type, properties);
    }

    public static class Helmet extends CriminalBloodItem {
        public Helmet() {
            super(ArmorItem.Type.HELMET, new Item.Properties().durability(ArmorItem.Type.HELMET.getDurability(40)).fireResistant().rarity(Rarity.EPIC));
        }

        @Override
        public void inventoryTick(ItemStack itemstack, Level world, Entity entity, int slot, boolean selected) {
            super.inventoryTick(itemstack, world, entity, slot, selected);
            // The inventory ticks every slot, armour included; only the stack worn on the head
            // counts. While the wearer's "NV" flag (toggled by the night vision key) is on, night
            // vision is kept topped up; 300 ticks stays clear of the flicker of its last 10
            // seconds.
            if (entity instanceof LivingEntity livingEntity && livingEntity.getItemBySlot(EquipmentSlot.HEAD) == itemstack && entity.getPersistentData().getBoolean("NV") && !world.isClientSide())
                livingEntity.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 300, 0, false, false));
        }
    }

    public static class Chestplate extends CriminalBloodItem {
        public Chestplate() {
            super(ArmorItem.Type.CHESTPLATE, new Item.Properties().durability(ArmorItem.Type.CHESTPLATE.getDurability(40)).fireResistant().rarity(Rarity.EPIC));
        }

        @Override
        public void inventoryTick(ItemStack itemstack, Level world, Entity entity, int slot, boolean selected) {
            super.inventoryTick(itemstack, world, entity, slot, selected);
            // The inventory ticks every slot, armour included; only the stack worn on the chest
            // counts. Runs on both sides like the other inventory ticks.
            if (entity instanceof LivingEntity livingEntity && livingEntity.getItemBySlot(EquipmentSlot.CHEST) == itemstack)
                CriminalBloodChestplateTickProcedure.execute(entity);
        }
    }

    public static class Leggings extends CriminalBloodItem {
        public Leggings() {
            super(ArmorItem.Type.LEGGINGS, new Item.Properties().durability(ArmorItem.Type.LEGGINGS.getDurability(40)).fireResistant().rarity(Rarity.EPIC));
        }
    }

    public static class Boots extends CriminalBloodItem {
        public Boots() {
            super(ArmorItem.Type.BOOTS, new Item.Properties().durability(ArmorItem.Type.BOOTS.getDurability(40)).fireResistant().rarity(Rarity.EPIC));
        }
    }
}
