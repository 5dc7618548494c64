package net.velmerex.daydream.entity;

import javax.annotation.Nullable;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.velmerex.daydream.procedures.MagicSwordBlockHitProcedure;
import net.velmerex.daydream.procedures.MagicSwordEntityHitProcedure;
import net.velmerex.daydream.procedures.MagicSwordFlightTickProcedure;

/**
 * Sword called down by Genesis. While in flight it binds the mobs around it; landing in a block
 * binds, blinds and hurts them; striking an entity makes a blast credited to its owner. It stays
 * where it lands like an arrow.
 */
public class MagicSwordEntity extends AbstractArrow {
	public MagicSwordEntity(EntityType<? extends MagicSwordEntity> type, Level world) {
		super(type, world);
	}

	public MagicSwordEntity(EntityType<? extends MagicSwordEntity> type, double x, double y, double z, Level world, @Nullable ItemStack firedFromWeapon) {
		super(type, x, y, z, world, new ItemStack(Items.ARROW), firedFromWeapon);
	}

	@Override
	protected ItemStack getDefaultPickupItem() {
		return new ItemStack(Items.ARROW);
	}

	@Override
	public void tick() {
		super.tick();
		if (!this.inGround)
			MagicSwordFlightTickProcedure.execute(this.level(), this.getX(), this.getY(), this.getZ());
	}

	@Override
	protected void onHitBlock(BlockHitResult blockHitResult) {
		super.onHitBlock(blockHitResult);
		MagicSwordBlockHitProcedure.execute(this.level(), blockHitResult.getBlockPos().getX(), blockHitResult.getBlockPos().getY(), blockHitResult.getBlockPos().getZ(), this);
	}

	@Override
	protected void onHitEntity(EntityHitResult entityHitResult) {
		super.onHitEntity(entityHitResult);
		MagicSwordEntityHitProcedure.execute(this.level(), this.getX(), this.getY(), this.getZ(), this.getOwner());
	}
}
