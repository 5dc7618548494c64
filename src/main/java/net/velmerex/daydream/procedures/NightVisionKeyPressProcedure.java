/*
 * Toggles a persistent "NV" flag on the entity each time it runs. Only the switch from on to off
 * does anything more: it removes Night Vision from a living entity whose head slot holds either of
 * two helmets.
 */
package net.velmerex.daydream.procedures;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.velmerex.daydream.init.DaydreamModItems;

public class NightVisionKeyPressProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		if (entity.getPersistentData().getBoolean("NV") == false) {
			entity.getPersistentData().putBoolean("NV", (true));
		} else {
			entity.getPersistentData().putBoolean("NV", (false));
			// The head item is read through a pattern cast. A non-living entity compares
			// ItemStack.EMPTY's item, which matches neither helmet, so nothing is removed.
			if ((entity instanceof LivingEntity livingEntity ? livingEntity.getItemBySlot(EquipmentSlot.HEAD) : ItemStack.EMPTY).getItem() == DaydreamModItems.CRIMINAL_BLOOD_HELMET.get()) {
				if (entity instanceof LivingEntity _entity)
					_entity.removeEffect(MobEffects.NIGHT_VISION);
			}
			if ((entity instanceof LivingEntity livingEntity ? livingEntity.getItemBySlot(EquipmentSlot.HEAD) : ItemStack.EMPTY).getItem() == DaydreamModItems.BLOOD_HELMET.get()) {
				if (entity instanceof LivingEntity _entity)
					_entity.removeEffect(MobEffects.NIGHT_VISION);
			}
		}
	}
}
