package net.velmerex.daydream.entity;

import javax.annotation.Nullable;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.velmerex.daydream.init.DaydreamModItems;
import net.velmerex.daydream.procedures.EnergyBombEntityHitProcedure;

/**
 * The neko's energy bomb. It flies and deals damage like an arrow; an entity it hits is then
 * handed to the hit procedure, which gives it Lust and sets off the blast. Picked up, it is a neko
 * energy bomb item.
 */
public class EnergyBombEntity extends AbstractArrow {
	public EnergyBombEntity(EntityType<? extends EnergyBombEntity> type, Level world) {
		super(type, world);
	}

	/**
	 * The weapon stack, when given, lends its enchantments to the shot.
	 */
	public EnergyBombEntity(EntityType<? extends EnergyBombEntity> type, double x, double y, double z, Level world, @Nullable ItemStack firedFromWeapon) {
		super(type, x, y, z, world, new ItemStack(DaydreamModItems.NEKO_ENERGY_BOMB.get()), firedFromWeapon);
	}

	@Override
	protected ItemStack getDefaultPickupItem() {
		return new ItemStack(DaydreamModItems.NEKO_ENERGY_BOMB.get());
	}

	@Override
	protected void onHitEntity(EntityHitResult entityHitResult) {
		super.onHitEntity(entityHitResult);
		EnergyBombEntityHitProcedure.execute(this.level(), this.getX(), this.getY(), this.getZ(), entityHitResult.getEntity());
	}
}
