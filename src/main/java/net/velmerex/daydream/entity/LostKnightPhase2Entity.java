package net.velmerex.daydream.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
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
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.velmerex.daydream.procedures.LostKnightPhase2TickProcedure;

/**
 * Second phase of the Lost Knight. Its abilities all live in the tick procedure, which runs on the
 * server every tick; the melee goal makes it aggressive while fighting, which the procedure reads.
 * It takes no harm from explosions, since its own dashes and jumps explode where it stands.
 */
public class LostKnightPhase2Entity extends Monster {
	public LostKnightPhase2Entity(EntityType<LostKnightPhase2Entity> type, Level world) {
		super(type, world);
		xpReward = 200;
		setNoAi(false);
	}

	@Override
	protected void registerGoals() {
		super.registerGoals();
		this.goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.2, true));
		this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, false));
		this.targetSelector.addGoal(3, new HurtByTargetGoal(this));
		this.goalSelector.addGoal(4, new RandomStrollGoal(this, 0.8));
		this.goalSelector.addGoal(5, new RandomLookAroundGoal(this));
		this.goalSelector.addGoal(6, new FloatGoal(this));
	}

	@Override
	public boolean hurt(DamageSource source, float amount) {
		if (source.is(DamageTypes.EXPLOSION) || source.is(DamageTypes.PLAYER_EXPLOSION))
			return false;
		// The shield the procedure raises is only this stored amount; it soaks damage until spent.
		// A hit it fully absorbs still counts as taken.
		float shield = this.getPersistentData().getFloat("shield_absorption");
		if (shield > 0 && amount > 0) {
			float absorbed = Math.min(shield, amount);
			this.getPersistentData().putFloat("shield_absorption", shield - absorbed);
			amount -= absorbed;
			if (amount <= 0)
				return true;
		}
		return super.hurt(source, amount);
	}

	@Override
	public boolean ignoreExplosion(Explosion explosion) {
		return true;
	}

	@Override
	public void baseTick() {
		super.baseTick();
		if (!this.level().isClientSide())
			LostKnightPhase2TickProcedure.execute(this.level(), this.getX(), this.getY(), this.getZ(), this);
	}

	public static AttributeSupplier.Builder createAttributes() {
		return Mob.createMobAttributes()
				.add(Attributes.MOVEMENT_SPEED, 0.3)
				.add(Attributes.MAX_HEALTH, 400)
				.add(Attributes.ARMOR, 15)
				.add(Attributes.ATTACK_DAMAGE, 15)
				.add(Attributes.FOLLOW_RANGE, 64)
				.add(Attributes.KNOCKBACK_RESISTANCE, 0.8);
	}
}
