/*
 * An arrow subclass that hands each hit to a procedure after the arrow's own handling has run.
 * Block hits pass the struck block's coordinates; entity hits pass the shell's position, the
 * entity struck and the shooter.
 */
package net.velmerex.daydream.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.velmerex.daydream.init.DaydreamModItems;
import net.velmerex.daydream.procedures.LethalityProjectileBlockHitProcedure;
import net.velmerex.daydream.procedures.LethalityProjectileEntityHitProcedure;

/**
 * Twilight's shell. A block hit explodes; an entity hit explodes and deals soul damage credited to
 * the shooter. The ammo stack it is fired with is what a pickup gives back.
 */
public class LethalityProjectileEntity extends AbstractArrow {
	public LethalityProjectileEntity(EntityType<? extends LethalityProjectileEntity> type, Level world) {
		super(type, world);
	}

	/**
	 * No weapon stack is given, so none lends its enchantments to the shot.
	 */
	public LethalityProjectileEntity(EntityType<? extends LethalityProjectileEntity> type, LivingEntity shooter, Level world, ItemStack ammo) {
		super(type, shooter, world, ammo, null);
	}

	@Override
	protected ItemStack getDefaultPickupItem() {
		// The pickup item for shells made by the type-and-level constructor, which takes no ammo
		// stack.
		return new ItemStack(DaydreamModItems.PISONIC_LETHALITY_PROJECTILE.get());
	}

	@Override
	protected void onHitBlock(BlockHitResult blockHitResult) {
		super.onHitBlock(blockHitResult);
		// The blast is placed at the integer position of the block that was hit, not where the
		// shell came to rest.
		LethalityProjectileBlockHitProcedure.execute(this.level(), blockHitResult.getBlockPos().getX(), blockHitResult.getBlockPos().getY(), blockHitResult.getBlockPos().getZ());
	}

	@Override
	protected void onHitEntity(EntityHitResult entityHitResult) {
		super.onHitEntity(entityHitResult);
		// This blast, unlike the block one, is centred on the shell itself.
		LethalityProjectileEntityHitProcedure.execute(this.level(), this.getX(), this.getY(), this.getZ(), entityHitResult.getEntity(), this.getOwner());
	}
}
