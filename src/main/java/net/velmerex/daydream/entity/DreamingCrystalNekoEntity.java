/*
 * Defines a persistent, boss-like cat mob whose behaviour is driven from the server tick. Each
 * baseTick calls an external tick procedure whose boolean result gates most AI goals, then checks
 * the low-health abilities, a random friendly interaction with a nearby player and a domain
 * ability. Damage goes through hurt, which applies a stored shield, the crystal ward's 30%
 * reduction and heal, a list of immune damage types and a one-tick-delayed hurt procedure. Ward
 * and cooldown state lives in the entity's persistent data tag under string keys, so
 * activateCrystalWard, endCrystalWard, hurt and the load hook must agree on those keys. The boss
 * bar is shown only to the player the mob currently targets.
 */
package net.velmerex.daydream.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.MoveBackToVillageGoal;
import net.minecraft.world.entity.ai.goal.OpenDoorGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.RandomSwimmingGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.velmerex.daydream.DaydreamMod;
import net.velmerex.daydream.init.DaydreamModAttributes;
import net.velmerex.daydream.init.DaydreamModEntities;
import net.velmerex.daydream.init.DaydreamModItems;
import net.velmerex.daydream.procedures.CrystalNekoDomainAbility;
import net.velmerex.daydream.procedures.DreamingCrystalNekoDeathProcedure;
import net.velmerex.daydream.procedures.DreamingCrystalNekoHurtProcedure;
import net.velmerex.daydream.procedures.DreamingCrystalNekoInteractProcedure;
import net.velmerex.daydream.procedures.DreamingCrystalNekoTickProcedure;

/**
 * A PathfinderMob that fights other mobs of its own class and monsters, gives buffs and gifts to
 * nearby players depending on its love attribute, and guards itself with a timed crystal ward
 * tuned by the constants below.
 */
public class DreamingCrystalNekoEntity extends PathfinderMob {
	// ==================== 属性常量 ====================
	private static final float MOVEMENT_SPEED = 0.5F;
	/**
	 * Max health 320 sets the scale of every percent-based number below: the ward triggers under
	 * 96 HP, auto heal starts under 160 HP and restores 64 HP, and each ward heal restores 6.4 HP.
	 */
	private static final float MAX_HEALTH = 320.0F;
	private static final float ARMOR = 15.0F;
	private static final float ATTACK_DAMAGE = 9.0F;
	private static final float FOLLOW_RANGE = 512.0F;
	private static final float STEP_HEIGHT = 0.6F;
	private static final float KNOCKBACK_RESISTANCE = 0.2F;
	private static final float ATTACK_KNOCKBACK = 3.0F;
	/**
	 * Experience dropped on death, assigned to xpReward in the constructor.
	 */
	private static final int XP_REWARD = 1024;

	// ==================== 能力常量 ====================
	// 晶体守护
	private static final int CRYSTAL_WARD_DURATION = 200;
	/**
	 * Ticks after a ward ends before the auto trigger may start another one; this is measured from
	 * the crystal_ward_cooldown time written by endCrystalWard, not from activation, so 200 active
	 * plus 600 waiting gives at least 800 ticks between two starts.
	 */
	private static final int CRYSTAL_WARD_COOLDOWN = 600;
	/**
	 * Fraction of max health healed by a hit taken during the ward, at most once per
	 * CRYSTAL_WARD_HEAL_COOLDOWN_TICKS.
	 */
	private static final float CRYSTAL_WARD_HEAL_PERCENT = 0.02F;
	// 晶体守护结束爆炸
	private static final float CRYSTAL_WARD_EXPLOSION_DAMAGE = 15.0F;
	/**
	 * Half-width of the ward-end damage box on X and Z; vertically the box runs only 2 below and 3
	 * above the mob's feet.
	 */
	private static final float CRYSTAL_WARD_EXPLOSION_RADIUS = 6.0F;
	/**
	 * 20 ticks, so a warded mob under steady fire heals at most once per second.
	 */
	private static final int CRYSTAL_WARD_HEAL_COOLDOWN_TICKS = 20;
	// 自动回复
	private static final float AUTO_HEAL_PERCENT = 0.2F;
	/**
	 * Ticks between auto heals, compared against the game time saved under auto_heal_cooldown.
	 */
	private static final int AUTO_HEAL_COOLDOWN_TICKS = 600;
	// 晶体守护自动触发阈值
	private static final float WARD_AUTO_ACTIVATE_HEALTH_PERCENT = 0.3F;

	// ==================== 随机事件常量 ====================
	private static final int RANDOM_INTERACTION_MIN_COOLDOWN = 200;
	/**
	 * Both bounds go to Mth.nextInt, which includes both ends, so the wait between interactions is
	 * 200 to 600 ticks.
	 */
	private static final int RANDOM_INTERACTION_MAX_COOLDOWN = 600;
	/**
	 * One full day-night cycle of ticks between gifts.
	 */
	private static final int GIFT_COOLDOWN_TICKS = 24000;

	// ==================== 字段 ====================
	private final ServerBossEvent bossInfo;
	/**
	 * Re-entry guard held for the whole of hurt; while it is true, nested hurt calls go straight
	 * to the parent, effect removal is deferred a tick, and the tick logic and ward activation are
	 * skipped.
	 */
	private transient boolean isProcessingHurt = false;
	/**
	 * Starts at 0 for each new instance, so the first warded hit after creation or loading always
	 * passes the 20-tick check.
	 */
	private transient long lastWardHealTick = 0;
	/**
	 * Ticks left before tryRandomInteraction may fire again, counted down once per server
	 * baseTick.
	 */
	private int randomInteractionCooldown = 0;
	/**
	 * Game time of the last gift, checked by tryGiveGift against GIFT_COOLDOWN_TICKS.
	 */
	private long lastGiftTime = 0;
	/**
	 * Checked at the top of baseTick's own logic; while true, the tick procedure and all abilities
	 * are skipped.
	 */
	private transient boolean isAttacking = false;

	/**
	 * Result of the tick procedure from the last baseTick; every goal wrapped with canExecuteAI
	 * cannot start while it is false, but FloatGoal and LookAtPlayerGoal still run.
	 */
	private boolean aiEnabled = true;

	/**
	 * Runs for every instance, whether spawned or loaded: a visible translated name, persistence
	 * so it does not despawn, the rod sword in the main hand, and a pink boss bar with 20 notches.
	 */
	public DreamingCrystalNekoEntity(EntityType<DreamingCrystalNekoEntity> type, Level world) {
		super(type, world);
		xpReward = XP_REWARD;
		setNoAi(false);
		setCustomName(Component.translatable("entity.daydream.dreaming_crystal_neko.name"));
		setCustomNameVisible(true);
		setPersistenceRequired();

		// 初始装备
		ItemStack rodSword = new ItemStack(DaydreamModItems.ROD_SWORD.get());
		setItemSlot(EquipmentSlot.MAINHAND, rodSword);

		// The bar takes the display name at this point, after setCustomName, so it shows the
		// custom name.
		bossInfo = new ServerBossEvent(this.getDisplayName(),
				BossEvent.BossBarColor.PINK,
				BossEvent.BossBarOverlay.NOTCHED_20);
	}

	// ==================== AI 目标 ====================

	private boolean canExecuteAI() {
		return aiEnabled;
	}

	@Override
	protected void registerGoals() {
		super.registerGoals();

		// Lets the path finder plan routes through doors; the two OpenDoorGoal entries below then
		// open them on the way.
		this.getNavigation().getNodeEvaluator().setCanOpenDoors(true);

		// 攻击目标：仅在距离平方小于16且可见时攻击
		this.goalSelector.addGoal(1, new MeleeAttackGoal(this, 0.7D, true) {
			// Hits only within 4 blocks (distance squared under 16) and with line of sight, on top
			// of the goal's attack cooldown.
			@Override
			protected boolean canPerformAttack(LivingEntity target) {
				return this.isTimeToAttack() &&
						this.mob.distanceToSqr(target) < 16.0D &&
						this.mob.getSensing().hasLineOfSight(target);
			}

			@Override
			public boolean canUse() {
				// Every wrapper below follows this same pattern: the goal's own check plus
				// aiEnabled from the last tick.
				return super.canUse() && DreamingCrystalNekoEntity.this.canExecuteAI();
			}
		});

		// Targets the nearest other neko of this same class, without needing line of sight or a
		// reachable path; it has priority over monsters.
		this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, DreamingCrystalNekoEntity.class, false, false) {
			@Override
			public boolean canUse() {
				return super.canUse() && DreamingCrystalNekoEntity.this.canExecuteAI();
			}
		});

		this.targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, Monster.class, false, false) {
			@Override
			public boolean canUse() {
				return super.canUse() && DreamingCrystalNekoEntity.this.canExecuteAI();
			}
		});

		// Follows a player holding cod at speed 0.5; false means sudden player movement does not
		// scare it off.
		this.goalSelector.addGoal(4, new TemptGoal(this, 0.5D, Ingredient.of(new ItemLike[]{Items.COD}), false) {
			@Override
			public boolean canUse() {
				return super.canUse() && DreamingCrystalNekoEntity.this.canExecuteAI();
			}
		});

		this.goalSelector.addGoal(5, new RandomStrollGoal(this, 0.5D) {
			@Override
			public boolean canUse() {
				return super.canUse() && DreamingCrystalNekoEntity.this.canExecuteAI();
			}
		});

		this.goalSelector.addGoal(6, new RandomSwimmingGoal(this, 1.0D, 40) {
			@Override
			public boolean canUse() {
				return super.canUse() && DreamingCrystalNekoEntity.this.canExecuteAI();
			}
		});

		this.goalSelector.addGoal(7, new RandomLookAroundGoal(this) {
			@Override
			public boolean canUse() {
				return super.canUse() && DreamingCrystalNekoEntity.this.canExecuteAI();
			}
		});

		// Not gated by aiEnabled, so the mob keeps swimming up in water even when the tick
		// procedure disables its AI.
		this.goalSelector.addGoal(8, new FloatGoal(this));

		this.goalSelector.addGoal(9, new MoveBackToVillageGoal(this, 0.6D, false) {
			@Override
			public boolean canUse() {
				return super.canUse() && DreamingCrystalNekoEntity.this.canExecuteAI();
			}
		});

		// true closes the door after passing through; the priority-11 copy leaves doors open.
		this.goalSelector.addGoal(10, new OpenDoorGoal(this, true) {
			@Override
			public boolean canUse() {
				return super.canUse() && DreamingCrystalNekoEntity.this.canExecuteAI();
			}
		});

		this.goalSelector.addGoal(11, new OpenDoorGoal(this, false) {
			@Override
			public boolean canUse() {
				return super.canUse() && DreamingCrystalNekoEntity.this.canExecuteAI();
			}
		});

		// Also ungated, so the mob still turns to face players within 8 blocks.
		this.goalSelector.addGoal(12, new LookAtPlayerGoal(this, Player.class, 8.0F));
	}

	// ==================== 基础方法 ====================

	@Override
	public boolean removeWhenFarAway(double distanceToClosestPlayer) {
		// Never despawns because of distance, matching setPersistenceRequired in the constructor.
		return false;
	}

	@Override
	public Vec3 getPassengerRidingPosition(Entity passenger) {
		// Seats riders 0.35 blocks lower than the parent's position.
		return super.getPassengerRidingPosition(passenger).add(0, -0.35, 0);
	}

	@Override
	public SoundEvent getAmbientSound() {
		return SoundEvents.CAT_AMBIENT;
	}

	@Override
	public SoundEvent getHurtSound(DamageSource ds) {
		return SoundEvents.CAT_HURT;
	}

	@Override
	public SoundEvent getDeathSound() {
		return SoundEvents.CAT_DEATH;
	}

	@Override
	public void readAdditionalSaveData(CompoundTag compound) {
		super.readAdditionalSaveData(compound);
		// Queued work and the transient rage modifiers are not saved with the neko. Loaded again (a
		// chunk or the server reloads), it clears the flags that only they would reset or match, and
		// queues the end of a running ward for the ticks it has left.
		getPersistentData().remove("teleport_cooldown");
		getPersistentData().remove("clones_summoned");
		getPersistentData().remove("rage_mode");
		if (getPersistentData().getBoolean("crystal_ward_active")) {
			// Ticks left in the ward: for start 1000 and game time 1150, 1000 + 200 - 1150 = 50. A
			// ward that should already have ended gives a negative value, which is clamped to 0
			// below.
			long left = getPersistentData().getLong("crystal_ward_start") + CRYSTAL_WARD_DURATION - level().getGameTime();
			// endCrystalWard returns at once if the active flag was already cleared, so any extra
			// queued end does nothing.
			DaydreamMod.queueServerWork((int) Math.max(0, left), () -> {
				if (!this.isRemoved()) {
					endCrystalWard(null);
				}
			});
		}
	}

	// ==================== 伤害处理 ====================

	@Override
	public boolean hurt(DamageSource source, float amount) {
		// A hurt call made while another is still running bypasses the shield, the ward and the
		// immunity checks.
		if (isProcessingHurt) {
			return super.hurt(source, amount);
		}

		// Cleared in the finally block, so every return path, including the early returns below,
		// resets the guard.
		isProcessingHurt = true;
		try {
			// 护盾吸收
			if (getPersistentData().getBoolean("has_shield")) {
				// The shield absorbs first: with 10 stored and a hit of 25, 10 is absorbed, 0
				// stays stored and 15 goes on; with a hit of 8, 2 stays stored and the hit ends
				// here as a success without reaching the parent.
				float shield = getPersistentData().getFloat("shield_absorption");
				if (shield > 0 && amount > 0) {
					float absorbed = Math.min(shield, amount);
					getPersistentData().putFloat("shield_absorption", shield - absorbed);
					amount -= absorbed;
					if (amount <= 0) return true;
				}
			}

			// 晶体守护：受到伤害时回复（每秒最多一次），伤害降为30%
			if (getPersistentData().getBoolean("crystal_ward_active")) {
				long now = level().getGameTime();
				// This gate limits only the healing; every hit still goes through at reduced
				// damage below.
				if (now - lastWardHealTick >= CRYSTAL_WARD_HEAL_COOLDOWN_TICKS) {
					lastWardHealTick = now;
					float healAmount = getMaxHealth() * CRYSTAL_WARD_HEAL_PERCENT;
					heal(healAmount);
					if (level() instanceof ServerLevel serverLevel) {
						serverLevel.sendParticles(ParticleTypes.HEART, getX(), getY() + 0.5, getZ(), 5, 0.3, 0.3, 0.3, 0.1);
						serverLevel.sendParticles(ParticleTypes.ENCHANT, getX(), getY() + 0.5, getZ(), 10, 0.5, 0.5, 0.5, 0.1);
					}
				}
				// Passes on 30% of what is left after the shield, so 20 becomes 6. This return
				// comes before the immunity list, so while the ward is up those types also deal
				// reduced damage, and the delayed hurt procedure is not queued.
				return super.hurt(source, amount * 0.3f);
			}

			// 伤害免疫检查
			if (source.is(DamageTypes.CACTUS) || source.is(DamageTypes.LIGHTNING_BOLT) ||
					source.is(DamageTypes.EXPLOSION) || source.is(DamageTypes.PLAYER_EXPLOSION) ||
					source.is(DamageTypes.DRAGON_BREATH) || source.is(DamageTypes.WITHER) ||
					source.is(DamageTypes.WITHER_SKULL)) {
				// Returning false reports the hit as not applied; while the ward is off, these
				// types never reach the parent.
				return false;
			}

			// 对于 Projectile，只调用 super.hurt
			if (source.getDirectEntity() instanceof Projectile) {
				// Projectile hits take full damage but skip the delayed hurt procedure.
				return super.hurt(source, amount);
			}

			// The parent's result is kept and returned after the procedure is queued, so the
			// procedure is queued whether or not the hit landed.
			boolean result = super.hurt(source, amount);

			// 延迟执行 hurt 过程
			DaydreamMod.queueServerWork(1, () -> {
				if (!this.isRemoved()) {
					DreamingCrystalNekoHurtProcedure.execute(level(), this.getX(), this.getY(), this.getZ(), source, this);
				}
			});

			return result;
		} finally {
			isProcessingHurt = false;
		}
	}

	@Override
	public void die(DamageSource source) {
		// The death procedure runs after the parent's death handling.
		super.die(source);
		DreamingCrystalNekoDeathProcedure.execute(this.level(), this.getX(), this.getY(), this.getZ(), this);
	}

	// ==================== 交互 ====================

	@Override
	public InteractionResult mobInteract(Player player, InteractionHand hand) {
		// The game also calls this for the off hand; that call gets PASS, so one click runs the
		// procedure once.
		if (hand != InteractionHand.MAIN_HAND) {
			return InteractionResult.PASS;
		}
		DreamingCrystalNekoInteractProcedure.execute(this.level(), this.getX(), this.getY(), this.getZ(), this, player);
		// sidedSuccess gives SUCCESS on the client, which swings the arm, and CONSUME on the
		// server.
		return InteractionResult.sidedSuccess(level().isClientSide());
	}

	// ==================== 核心逻辑 ====================

	private void checkAutonomousAbilities() {
		if (this.isRemoved() || !this.isAlive()) return;

		long now = level().getGameTime();
		// Fraction of max health, compared with 0.3 for the ward and 0.5 for auto heal.
		float healthPercent = getHealth() / getMaxHealth();

		// 晶体守护：生命值低于阈值且冷却完毕时自动触发
		long lastWard = getPersistentData().getLong("crystal_ward_cooldown");
		if (healthPercent < WARD_AUTO_ACTIVATE_HEALTH_PERCENT &&
				now - lastWard >= CRYSTAL_WARD_COOLDOWN &&
				!getPersistentData().getBoolean("crystal_ward_active")) {
			// A null player means no action-bar message is sent.
			activateCrystalWard(null);
		}

		// 自动回复：生命值低于50%且不处于战斗状态
		long lastAutoHeal = getPersistentData().getLong("auto_heal_cooldown");
		// Requires no current target; with 320 max health it triggers under 160 HP and heals 64
		// HP, then stores the time so the next heal waits 600 ticks.
		if (healthPercent < 0.5f && this.getTarget() == null && now - lastAutoHeal >= AUTO_HEAL_COOLDOWN_TICKS) {
			float healAmount = getMaxHealth() * AUTO_HEAL_PERCENT;
			this.heal(healAmount);
			getPersistentData().putLong("auto_heal_cooldown", now);
			spawnHealParticles(this.level(), this.getX(), this.getY(), this.getZ());
			if (level() instanceof ServerLevel serverLevel) {
				serverLevel.sendParticles(ParticleTypes.ENCHANT, getX(), getY() + 1.0, getZ(), 10, 0.5, 0.5, 0.5, 0.1);
			}
			// The sound is looked up by id and skipped if the registry has no entry for it.
			playSoundSafe(this.level(), this.blockPosition(), ResourceLocation.parse("item.totem.use"), SoundSource.NEUTRAL, 1.0f, 0.8f);
		}
	}

	private void tryRandomInteraction() {
		// Counts down one per call and does nothing else until it reaches 0.
		if (randomInteractionCooldown > 0) {
			randomInteractionCooldown--;
			return;
		}
		if (this.isRemoved() || !this.isAlive() || isProcessingHurt) return;
		if (this.getTarget() != null) return;

		// The next wait is set before looking for players, so an area with no players still costs
		// a full wait.
		randomInteractionCooldown = Mth.nextInt(this.random, RANDOM_INTERACTION_MIN_COOLDOWN, RANDOM_INTERACTION_MAX_COOLDOWN);

		// The search box is 20 wide, 10 tall and 20 deep, centred on the mob.
		AABB aabb = new AABB(this.getX() - 10, this.getY() - 5, this.getZ() - 10,
				this.getX() + 10, this.getY() + 5, this.getZ() + 10);
		List<Player> players = level().getEntitiesOfClass(Player.class, aabb, p -> !p.isSpectator() && p.isAlive());

		if (players.isEmpty()) return;

		// One player is chosen at random, and that player receives every effect and message of the
		// chosen event.
		Player player = players.get(this.random.nextInt(players.size()));
		// Higher love adds events without removing the two base ones, so each event's chance drops
		// as love rises: at love 55 the list holds beg, sound, roll, purr heal and nuzzle, each
		// with a 1 in 5 chance.
		double love = getLove();
		List<Runnable> events = new ArrayList<>();

		events.add(() -> begForFood(player));
		events.add(() -> randomSound(player));

		if (love >= 30) events.add(() -> roll(player));
		if (love >= 40) events.add(() -> purrHeal(player));
		if (love >= 60) events.add(() -> kneading(player));
		if (love >= 75) events.add(() -> tailWrap(player));
		if (love >= 85) events.add(() -> lick(player));
		// The gift event can be picked while its own 24000-tick cooldown is running, in which case
		// it returns without doing anything.
		if (love >= 80) events.add(() -> tryGiveGift(player));
		if (love >= 50) events.add(() -> nuzzlePlayer(player));

		if (!events.isEmpty()) {
			int index = this.random.nextInt(events.size());
			events.get(index).run();
		}
	}

	/**
	 * Reads the mod's love attribute; it is 0 when the mob has no such attribute instance, which
	 * enables only the two base events.
	 */
	private double getLove() {
		AttributeInstance attr = this.getAttribute(DaydreamModAttributes.LOVE);
		return attr != null ? attr.getValue() : 0.0;
	}

	/**
	 * Picks one of the given keys at random and sends it as the argument of the neko.chat.prefix
	 * translation; nothing is sent to a non-server player or when no keys are given.
	 */
	private void sendNekoChat(Player player, String... messageKeys) {
		if (player instanceof ServerPlayer && messageKeys.length > 0) {
			String key = messageKeys[this.random.nextInt(messageKeys.length)];
			player.displayClientMessage(
					Component.translatable("neko.chat.prefix",
							Component.translatable(key)),
					false
			);
		}
	}

	// ==================== 随机事件实现 ====================

	private void nuzzlePlayer(Player player) {
		playSoundSafe(level(), blockPosition(), ResourceLocation.parse("entity.cat.purr"),
				SoundSource.NEUTRAL, 0.8f, 1.0f);
		sendNekoChat(player, "neko.chat.idle_1", "neko.chat.idle_2");
		if (level() instanceof ServerLevel serverLevel) {
			serverLevel.sendParticles(ParticleTypes.HEART,
					player.getX(), player.getY() + 1.0, player.getZ(),
					10, 0.5, 0.5, 0.5, 0.1);
		}
		if (player instanceof ServerPlayer) {
			player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 100, 0, false, false));
			player.displayClientMessage(Component.translatable("neko.chat.nuzzle"), false);
		}
	}

	private void begForFood(Player player) {
		playSoundSafe(level(), blockPosition(), ResourceLocation.parse("entity.cat.beg_for_food"),
				SoundSource.NEUTRAL, 0.7f, 1.0f);
		this.lookAt(player, 30.0f, 30.0f);
		sendNekoChat(player, "neko.chat.idle_3", "neko.chat.idle_4", "neko.chat.idle_5");

		// Only cod or a golden apple in the main hand earns 200 ticks of Luck; anything else,
		// including food in the off hand, gets the hungry message.
		if (player.getMainHandItem().getItem() == Items.COD || player.getMainHandItem().getItem() == Items.GOLDEN_APPLE) {
			if (player instanceof ServerPlayer) {
				player.addEffect(new MobEffectInstance(MobEffects.LUCK, 200, 0, false, false));
				player.displayClientMessage(Component.translatable("neko.chat.beg_for_food_fish"), false);
			}
		} else {
			if (player instanceof ServerPlayer) {
				player.displayClientMessage(Component.translatable("neko.chat.beg_for_food_hungry"), false);
			}
		}
	}

	private void tryGiveGift(Player player) {
		long now = level().getGameTime();
		// Returns before any sound or message while the cooldown is running; lastGiftTime starts
		// at 0 for each instance, so once game time passes 24000 the first gift is allowed at
		// once.
		if (now - lastGiftTime < GIFT_COOLDOWN_TICKS) return;
		lastGiftTime = now;

		playSoundSafe(level(), blockPosition(), ResourceLocation.parse("entity.cat.ambient"),
				SoundSource.NEUTRAL, 0.6f, 1.2f);
		sendNekoChat(player, "neko.chat.idle_6", "neko.chat.idle_7");

		if (level() instanceof ServerLevel serverLevel) {
			// nextInt(4) gives 0 to 3, one item each with equal chance; 3 falls through to default
			// for the gold nugget.
			int r = this.random.nextInt(4);
			ItemStack gift;
			switch (r) {
				case 0: gift = new ItemStack(Items.COD); break;
				case 1: gift = new ItemStack(Items.STRING); break;
				case 2: gift = new ItemStack(Items.FEATHER); break;
				default: gift = new ItemStack(Items.GOLD_NUGGET); break;
			}
			ItemEntity itemEntity = new ItemEntity(serverLevel, this.getX(), this.getY() + 0.5, this.getZ(), gift);
			// Ten ticks pass before anyone can pick the gift up.
			itemEntity.setPickUpDelay(10);
			serverLevel.addFreshEntity(itemEntity);
		}

		if (player instanceof ServerPlayer) {
			player.displayClientMessage(Component.translatable("neko.chat.gift"), false);
		}
	}

	private void randomSound(Player player) {
		playSoundSafe(level(), blockPosition(), ResourceLocation.parse("entity.cat.ambient"),
				SoundSource.NEUTRAL, 0.5f, 1.0f + this.random.nextFloat() * 0.3f);
		sendNekoChat(player, "neko.chat.idle_8", "neko.chat.idle_9", "neko.chat.idle_10");
		if (level() instanceof ServerLevel serverLevel) {
			serverLevel.sendParticles(ParticleTypes.NOTE,
					this.getX(), this.getY() + 1.0, this.getZ(),
					5, 0.3, 0.3, 0.3, 0.0);
		}
	}

	/**
	 * Needs love 30; it shows cloud particles low around the mob and gives the player no effect.
	 */
	private void roll(Player player) {
		playSoundSafe(level(), blockPosition(), ResourceLocation.parse("entity.cat.ambient"),
				SoundSource.NEUTRAL, 0.6f, 0.8f);
		sendNekoChat(player, "neko.chat.idle_11", "neko.chat.idle_12", "neko.chat.idle_13");
		if (level() instanceof ServerLevel serverLevel) {
			serverLevel.sendParticles(ParticleTypes.CLOUD,
					this.getX(), this.getY() + 0.2, this.getZ(),
					8, 0.5, 0.1, 0.5, 0.0);
		}
		if (player instanceof ServerPlayer) {
			player.displayClientMessage(Component.translatable("neko.chat.roll"), false);
		}
	}

	/**
	 * Needs love 40; gives 100 ticks of Regeneration I.
	 */
	private void purrHeal(Player player) {
		playSoundSafe(level(), blockPosition(), ResourceLocation.parse("entity.cat.purr"),
				SoundSource.NEUTRAL, 0.7f, 1.0f);
		sendNekoChat(player, "neko.chat.idle_14", "neko.chat.idle_15");
		if (player instanceof ServerPlayer) {
			player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 100, 0, false, false));
			player.displayClientMessage(Component.translatable("neko.chat.purr"), false);
		}
	}

	/**
	 * Needs love 60; gives 200 ticks of Saturation I.
	 */
	private void kneading(Player player) {
		playSoundSafe(level(), blockPosition(), ResourceLocation.parse("entity.cat.purr"),
				SoundSource.NEUTRAL, 0.8f, 1.1f);
		sendNekoChat(player, "neko.chat.idle_16", "neko.chat.idle_17");
		if (level() instanceof ServerLevel serverLevel) {
			serverLevel.sendParticles(ParticleTypes.HEART,
					player.getX(), player.getY() + 0.5, player.getZ(),
					8, 0.5, 0.5, 0.5, 0.05);
		}
		if (player instanceof ServerPlayer) {
			player.addEffect(new MobEffectInstance(MobEffects.SATURATION, 200, 0, false, false));
			player.displayClientMessage(Component.translatable("neko.chat.kneading"), false);
		}
	}

	/**
	 * Needs love 75; gives 100 ticks of Resistance I.
	 */
	private void tailWrap(Player player) {
		playSoundSafe(level(), blockPosition(), ResourceLocation.parse("entity.cat.purr"),
				SoundSource.NEUTRAL, 0.7f, 1.0f);
		sendNekoChat(player, "neko.chat.idle_18", "neko.chat.idle_19");
		if (level() instanceof ServerLevel serverLevel) {
			serverLevel.sendParticles(ParticleTypes.HEART,
					player.getX(), player.getY() + 1.0, player.getZ(),
					12, 0.5, 0.5, 0.5, 0.1);
		}
		if (player instanceof ServerPlayer) {
			player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 100, 0, false, false));
			player.displayClientMessage(Component.translatable("neko.chat.tail_wrap"), false);
		}
	}

	private void lick(Player player) {
		playSoundSafe(level(), blockPosition(), ResourceLocation.parse("entity.cat.ambient"),
				SoundSource.NEUTRAL, 0.6f, 1.4f);
		sendNekoChat(player, "neko.chat.idle_20", "neko.chat.idle_21");
		if (player instanceof ServerPlayer) {
			// Clears only the first of poison, wither and slowness that the player has, in that
			// order; Regeneration for 60 ticks follows in every case.
			if (player.hasEffect(MobEffects.POISON)) {
				player.removeEffect(MobEffects.POISON);
			} else if (player.hasEffect(MobEffects.WITHER)) {
				player.removeEffect(MobEffects.WITHER);
			} else if (player.hasEffect(MobEffects.MOVEMENT_SLOWDOWN)) {
				player.removeEffect(MobEffects.MOVEMENT_SLOWDOWN);
			}
			player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 60, 0, false, false));
			player.displayClientMessage(Component.translatable("neko.chat.lick"), false);
		}
	}

	// ==================== 晶体守护 ====================

	private void activateCrystalWard(Player player) {
		// Skipped while a hurt is in progress. Otherwise it marks the ward active with its start
		// time, which hurt and the load hook read, and gives amplifier 4 Resistance and amplifier
		// 1 Slowness for the 200-tick ward.
		if (isProcessingHurt) return;

		getPersistentData().putBoolean("crystal_ward_active", true);
		getPersistentData().putLong("crystal_ward_start", this.level().getGameTime());
		this.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, CRYSTAL_WARD_DURATION, 4, false, false));
		this.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, CRYSTAL_WARD_DURATION, 1, false, false));

		if (level() instanceof ServerLevel serverLevel) {
			int particleCount = 30;
			double radius = 2.0;
			for (int i = 0; i < particleCount; i++) {
				// A ring of 30 enchant particles at radius 2, one every 12 degrees, with y
				// wobbling by up to 0.3 on the same sine.
				double angle = (2 * Math.PI * i) / particleCount;
				double x = getX() + Math.cos(angle) * radius;
				double y = getY() + 0.5 + Math.sin(angle) * 0.3;
				double z = getZ() + Math.sin(angle) * radius;
				serverLevel.sendParticles(ParticleTypes.ENCHANT, x, y, z, 1, 0, 0, 0, 0);
			}
			serverLevel.sendParticles(ParticleTypes.EXPLOSION, getX(), getY() + 0.5, getZ(), 1, 0, 0, 0, 0);
		}

		playSoundSafe(this.level(), blockPosition(), ResourceLocation.parse("block.beacon.activate"),
				SoundSource.HOSTILE, 1.0f, 0.6f);

		if (player instanceof ServerPlayer) {
			player.displayClientMessage(Component.translatable("neko.chat.ward_activate"), true);
		}

		// Ends the ward after its duration unless the mob was removed; the load hook queues this
		// again when the mob is reloaded mid-ward.
		DaydreamMod.queueServerWork(CRYSTAL_WARD_DURATION, () -> {
			if (!this.isRemoved()) {
				endCrystalWard(null);
			}
		});
	}

	/**
	 * 晶体守护结束后爆炸（半径6，伤害15）+ 灵魂伤害范围伤害（原版火焰动画）
	 */
	private void endCrystalWard(Player player) {
		// The flag makes the end run once, whichever queued task gets here first.
		if (!getPersistentData().getBoolean("crystal_ward_active")) return;

		getPersistentData().putBoolean("crystal_ward_active", false);
		// The cooldown counts from the end time and is read by checkAutonomousAbilities.
		getPersistentData().putLong("crystal_ward_cooldown", this.level().getGameTime());
		// Removes these effects outright, including any Resistance or Slowness from other sources.
		this.removeEffect(MobEffects.DAMAGE_RESISTANCE);
		this.removeEffect(MobEffects.MOVEMENT_SLOWDOWN);

		// 灵魂伤害范围伤害 + 爆炸粒子
		if (level() instanceof ServerLevel serverLevel) {
			// 爆炸粒子
			serverLevel.sendParticles(ParticleTypes.EXPLOSION, getX(), getY() + 0.5, getZ(), 3, 0, 0, 0, 0);
			// 灵魂火焰 + 暴击粒子
			serverLevel.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, getX(), getY() + 0.5, getZ(),
					50, 3.0, 3.0, 3.0, 0.3);
			serverLevel.sendParticles(ParticleTypes.CRIT, getX(), getY() + 0.5, getZ(),
					30, 2.0, 2.0, 2.0, 0.2);

			// 范围伤害：灵魂伤害
			AABB aabb = new AABB(getX() - CRYSTAL_WARD_EXPLOSION_RADIUS, getY() - 2, getZ() - CRYSTAL_WARD_EXPLOSION_RADIUS, getX() + CRYSTAL_WARD_EXPLOSION_RADIUS, getY() + 3, getZ() + CRYSTAL_WARD_EXPLOSION_RADIUS);
			// getEntities leaves out this mob itself; the check below also skips non-living
			// entities such as items.
			List<Entity> targets = serverLevel.getEntities(this, aabb);
			DamageSource soulDamage = getSoulDamageSource(this.level(), this);

			for (Entity target : targets) {
				if (target instanceof LivingEntity && target != this) {
					if (soulDamage != null) {
						// 15 damage of the mod's soul type, attributed to this mob.
						target.hurt(soulDamage, CRYSTAL_WARD_EXPLOSION_DAMAGE);
					}
					// Knockback points away from the mob: horizontal speed is twice the unit
					// direction and vertical speed is fixed at 0.5, replacing the target's current
					// motion.
					Vec3 dir = target.position().subtract(this.position()).normalize();
					target.setDeltaMovement(dir.x * 2.0, 0.5, dir.z * 2.0);
					target.igniteForSeconds(4);  // 原版火焰动画
				}
			}
		}

		playSoundSafe(this.level(), blockPosition(), ResourceLocation.parse("entity.generic.explode"),
				SoundSource.HOSTILE, 2.0f, 0.5f);
		playSoundSafe(this.level(), blockPosition(), ResourceLocation.parse("block.beacon.deactivate"),
				SoundSource.HOSTILE, 1.0f, 0.8f);

		if (player instanceof ServerPlayer) {
			player.displayClientMessage(Component.translatable("neko.chat.ward_explode"), true);
		}
	}

	// ==================== 辅助方法 ====================

	private void spawnHealParticles(Level level, double x, double y, double z) {
		if (level instanceof ServerLevel serverLevel) {
			serverLevel.sendParticles(ParticleTypes.HEART, x, y + 0.5, z, 10, 0.3, 0.3, 0.3, 0.1);
		}
	}

	private void spawnEnchantParticles(Level level, double x, double y, double z) {
		if (level instanceof ServerLevel serverLevel) {
			serverLevel.sendParticles(ParticleTypes.ENCHANT, x, y + 1.0, z, 20, 0.5, 0.5, 0.5, 0.1);
		}
	}

	/**
	 * Builds a damage source from the daydream:souldamage damage type key, with this mob as the
	 * attacker.
	 */
	private DamageSource getSoulDamageSource(Level level, Entity source) {
		return level.damageSources().source(
				ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.parse("daydream:souldamage")),
				source);
	}

	/**
	 * Resolves the sound by id at call time and plays it with a null player, so everyone nearby
	 * hears it.
	 */
	private void playSoundSafe(Level level, BlockPos pos, ResourceLocation soundId, SoundSource source, float volume, float pitch) {
		SoundEvent sound = BuiltInRegistries.SOUND_EVENT.get(soundId);
		if (sound != null) {
			level.playSound(null, pos, sound, source, volume, pitch);
		}
	}

	// ==================== Tick 和事件 ====================

	@Override
	public void baseTick() {
		// Runs on both sides after the parent tick; the tick procedure runs on both sides, the
		// ability checks only on the server.
		super.baseTick();

		// 攻击期间跳过 Tick
		if (isAttacking) {
			return;
		}

		if (isProcessingHurt) return;

		// This result decides whether the wrapped goals may start until the next tick.
		aiEnabled = DreamingCrystalNekoTickProcedure.execute(this.level(), this.getX(), this.getY(), this.getZ(), this);

		if (!this.level().isClientSide()) {
			checkAutonomousAbilities();
			tryRandomInteraction();
			CrystalNekoDomainAbility.tick(this);
		}
	}

	@Override
	public void startSeenByPlayer(ServerPlayer player) {
		super.startSeenByPlayer(player);
		// A player coming into view is added to the boss bar only if it is the current target.
		if (player == this.getTarget()) {
			this.bossInfo.addPlayer(player);
			trackedPlayer = player;
		}
	}

	@Override
	public void stopSeenByPlayer(ServerPlayer player) {
		super.stopSeenByPlayer(player);
		// Every player leaving view is removed from the bar, tracked or not.
		this.bossInfo.removePlayer(player);
		if (trackedPlayer == player) trackedPlayer = null;
	}

	/**
	 * The player currently shown the boss bar, kept in step with getTarget by customServerAiStep.
	 */
	private ServerPlayer trackedPlayer = null;

	@Override
	public void customServerAiStep() {
		super.customServerAiStep();
		// Health fraction as bar progress, so 160 of 320 shows half.
		this.bossInfo.setProgress(this.getHealth() / this.getMaxHealth());

		LivingEntity target = this.getTarget();
		ServerPlayer newTrackedPlayer = target instanceof ServerPlayer ? (ServerPlayer) target : null;
		// When the target changes, the old player loses the bar and the new one gets it; a
		// non-player target shows it to nobody.
		if (newTrackedPlayer != trackedPlayer) {
			if (trackedPlayer != null) this.bossInfo.removePlayer(trackedPlayer);
			if (newTrackedPlayer != null) this.bossInfo.addPlayer(newTrackedPlayer);
			trackedPlayer = newTrackedPlayer;
		}
	}

	// ==================== 药水效果移除（支持延迟） ====================

	@Override
	public boolean removeEffect(Holder<MobEffect> effect) {
		// During hurt, the removal is deferred one tick and true is returned whether or not the
		// effect is present.
		if (isProcessingHurt) {
			DaydreamMod.queueServerWork(1, () -> {
				if (!this.isRemoved()) {
					super.removeEffect(effect);
				}
			});
			return true;
		}
		return super.removeEffect(effect);
	}

	@Override
	public boolean removeAllEffects() {
		// Same deferral as removeEffect, for all effects at once.
		if (isProcessingHurt) {
			DaydreamMod.queueServerWork(1, () -> {
				if (!this.isRemoved()) {
					super.removeAllEffects();
				}
			});
			return true;
		}
		return super.removeAllEffects();
	}

	// ==================== 注册与属性 ====================

	public static void init(RegisterSpawnPlacementsEvent event) {
		// Spawn placement with no placement restriction on the surface heightmap, using the
		// standard mob spawn rules and replacing any placement already registered.
		event.register(DaydreamModEntities.DREAMING_CRYSTAL_NEKO.get(),
				SpawnPlacementTypes.NO_RESTRICTIONS,
				Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
				Mob::checkMobSpawnRules,
				RegisterSpawnPlacementsEvent.Operation.REPLACE);
	}

	public static AttributeSupplier.Builder createAttributes() {
		// Base mob attributes plus the constants above.
		return Mob.createMobAttributes()
				.add(Attributes.MOVEMENT_SPEED, MOVEMENT_SPEED)
				.add(Attributes.MAX_HEALTH, MAX_HEALTH)
				.add(Attributes.ARMOR, ARMOR)
				.add(Attributes.ATTACK_DAMAGE, ATTACK_DAMAGE)
				.add(Attributes.FOLLOW_RANGE, FOLLOW_RANGE)
				.add(Attributes.STEP_HEIGHT, STEP_HEIGHT)
				.add(Attributes.KNOCKBACK_RESISTANCE, KNOCKBACK_RESISTANCE)
				.add(Attributes.ATTACK_KNOCKBACK, ATTACK_KNOCKBACK);
	}

	// ==================== 目标正在处理伤害时不攻击 ====================

	@Override
	public boolean doHurtTarget(Entity target) {
		// Skips the attack, reporting no hit, when the target's persistent data has
		// processing_hurt set; this reads a tag on the target, not this mob's isProcessingHurt
		// field.
		if (target instanceof LivingEntity living && living.getPersistentData().getBoolean("processing_hurt")) {
			return false;
		}
		return super.doHurtTarget(target);
	}
}
