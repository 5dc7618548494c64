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

/**
 * Blood armour. One slot class per piece, all of the blood material. The helmet gives night vision
 * while the wearer's "NV" flag is on.
 */
public abstract class BloodItem extends ArmorItem {
    public BloodItem(ArmorItem.Type type, Item.Properties properties) {
        super(DaydreamModArmorMaterials.BLOOD, type, properties);
    }

    public static class Helmet extends BloodItem {
        public Helmet() {
            super(ArmorItem.Type.HELMET, new Item.Properties().durability(ArmorItem.Type.HELMET.getDurability(33)).fireResistant().rarity(Rarity.RARE));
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

    public static class Chestplate extends BloodItem {
        public Chestplate() {
            super(ArmorItem.Type.CHESTPLATE, new Item.Properties().durability(ArmorItem.Type.CHESTPLATE.getDurability(33)).fireResistant().rarity(Rarity.RARE));
        }
    }

    public static class Leggings extends BloodItem {
        public Leggings() {
            super(ArmorItem.Type.LEGGINGS, new Item.Properties().durability(ArmorItem.Type.LEGGINGS.getDurability(33)).fireResistant().rarity(Rarity.RARE));
        }
    }

    public static class Boots extends BloodItem {
        public Boots() {
            super(ArmorItem.Type.BOOTS, new Item.Properties().durability(ArmorItem.Type.BOOTS.getDurability(33)).fireResistant().rarity(Rarity.RARE));
        }
    }
}
