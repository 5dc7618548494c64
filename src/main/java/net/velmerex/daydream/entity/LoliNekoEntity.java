package net.velmerex.daydream.entity;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowOwnerGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.velmerex.daydream.procedures.LoliNekoInitialSpawnProcedure;
import net.velmerex.daydream.procedures.LoliNekoInteractProcedure;
import net.velmerex.daydream.procedures.LoliNekoTickProcedure;

/**
 * The little neko born from the neko bond. On spawn it is tamed to the nearest player; its owner
 * switches it between staying and following with an empty hand. It keeps 25 inventory slots: 18
 * to 23 are worn (main hand, off hand, head, chest, legs, feet) and 24 collects energy bombs.
 */
public class LoliNekoEntity extends TamableAnimal {
	public static final int INVENTORY_SIZE = 25;
	private final ItemStackHandler inventory = new ItemStackHandler(INVENTORY_SIZE);
	/**
	 * Set every server tick from the tick procedure: false while the neko is told to stay.
	 */
	private boolean followEnabled = true;

	public LoliNekoEntity(EntityType<LoliNekoEntity> type, Level world) {
		super(type, world);
		setNoAi(false);
	}

	@Override
	protected void registerGoals() {
		super.registerGoals();
		this.goalSelector.addGoal(1, new FloatGoal(this));
		this.goalSelector.addGoal(2, new FollowOwnerGoal(this, 1.0D, 10.0F, 2.0F) {
			@Override
			public boolean canUse() {
				return LoliNekoEntity.this.followEnabled && super.canUse();
			}

			@Override
			public boolean canContinueToUse() {
				return LoliNekoEntity.this.followEnabled && super.canContinueToUse();
			}
		});
		this.goalSelector.addGoal(3, new LookAtPlayerGoal(this, Player.class, 8.0F));
		this.goalSelector.addGoal(4, new RandomLookAroundGoal(this));
	}

	@Override
	public boolean isFood(ItemStack stack) {
		return false;
	}

	@Override
	@Nullable
	public AgeableMob getBreedOffspring(ServerLevel serverWorld, AgeableMob ageable) {
		return null;
	}

	@Override
	public SpawnGroupData finalizeSpawn(ServerLevelAccessor world, DifficultyInstance difficulty, MobSpawnType reason, @Nullable SpawnGroupData livingdata) {
		SpawnGroupData retval = super.finalizeSpawn(world, difficulty, reason, livingdata);
		LoliNekoInitialSpawnProcedure.execute(world, this.getX(), this.getY(), this.getZ(), this);
		return retval;
	}

	@Override
	public InteractionResult mobInteract(Player sourceentity, InteractionHand hand) {
		// Answering the main hand only keeps one click from toggling twice. An item in the main
		// hand passes, so the item's own use on the neko runs.
		if (hand != InteractionHand.MAIN_HAND || !sourceentity.getMainHandItem().isEmpty())
			return InteractionResult.PASS;
		if (!this.level().isClientSide())
			LoliNekoInteractProcedure.execute(this, sourceentity);
		return InteractionResult.sidedSuccess(this.level().isClientSide());
	}

	@Override
	public void baseTick() {
		super.baseTick();
		// The procedure also mirrors slots 18-23 onto the neko and may fill slot 24.
		if (!this.level().isClientSide())
			this.followEnabled = LoliNekoTickProcedure.execute(this);
	}

	@Override
	public void addAdditionalSaveData(CompoundTag compound) {
		super.addAdditionalSaveData(compound);
		compound.put("InventoryCustom", inventory.serializeNBT(this.registryAccess()));
	}

	@Override
	public void readAdditionalSaveData(CompoundTag compound) {
		super.readAdditionalSaveData(compound);
		if (compound.contains("InventoryCustom"))
			inventory.deserializeNBT(this.registryAccess(), compound.getCompound("InventoryCustom"));
	}

	public ItemStackHandler getInventory() {
		return inventory;
	}

	public static AttributeSupplier.Builder createAttributes() {
		return Mob.createMobAttributes()
				.add(Attributes.MOVEMENT_SPEED, 0.3)
				.add(Attributes.MAX_HEALTH, 20)
				.add(Attributes.ARMOR, 0)
				.add(Attributes.ATTACK_DAMAGE, 3)
				.add(Attributes.FOLLOW_RANGE, 16);
	}
}
