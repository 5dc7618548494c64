/*
 * A plain melee monster whose goals chase and strike players. When it dies, the base death
 * handling runs first; then a procedure receives its position and the killing damage source. Its
 * attributes are lower than those of the second phase.
 */
package net.velmerex.daydream.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.velmerex.daydream.procedures.LostKnightDeathProcedure;

/**
 * First phase of the Lost Knight: a plain melee monster. Its death sets off a blast and brings
 * out the second phase where it fell.
 */
public class LostKnightEntity extends Monster {
	public LostKnightEntity(EntityType<LostKnightEntity> type, Level world) {
		super(type, world);
		// Phase two gives 200, so killing both phases yields 250 in all.
		xpReward = 50;
		setNoAi(false);
	}

	@Override
	protected void registerGoals() {
		super.registerGoals();
		// Passing false drops the chase once the target can no longer be seen.
		this.goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.2, false));
		// Passing true means only players it can see become targets.
		this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
		// Any mob that hurts the knight becomes its target, after the nearest player.
		this.targetSelector.addGoal(3, new HurtByTargetGoal(this));
		this.goalSelector.addGoal(4, new RandomStrollGoal(this, 0.8));
		this.goalSelector.addGoal(5, new RandomLookAroundGoal(this));
		this.goalSelector.addGoal(6, new FloatGoal(this));
	}

	@Override
	public void die(DamageSource source) {
		// The base death handling runs before the procedure, so the blast and second phase come
		// after the normal death.
		super.die(source);
		// The procedure spawns the second phase on the server only.
		LostKnightDeathProcedure.execute(this.level(), this.getX(), this.getY(), this.getZ(), source);
	}

	public static AttributeSupplier.Builder createAttributes() {
		// Worked numbers: armour 10 and 200 health, against 15 and 400 for phase two.
		return Mob.createMobAttributes()
				.add(Attributes.MOVEMENT_SPEED, 0.28)
				.add(Attributes.MAX_HEALTH, 200)
				.add(Attributes.ARMOR, 10)
				.add(Attributes.ATTACK_DAMAGE, 10)
				.add(Attributes.FOLLOW_RANGE, 32);
	}
}
