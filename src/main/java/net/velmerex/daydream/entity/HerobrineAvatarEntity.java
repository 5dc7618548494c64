/*
 * A boss monster with a boss bar. Each server tick it runs timed abilities: a darkness aura,
 * lightning, lines of fangs, vex summons, short vanishes and blink teleports. It then runs exactly
 * one movement mode: retreat, elytra flight or normal tactics. Damage goes through hurt, which
 * drops some damage types, caps each hit, may dodge, drains a stored absorption value and may zap
 * the attacker before the base handling runs. Vanishing, the riptide dash and mining all park the
 * main-hand stack in the "sheathed_sword" persistent tag, and the tick puts it back once
 * invisibility is gone and the hand is empty.
 */
package net.velmerex.daydream.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Unit;
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.OpenDoorGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.RandomSwimmingGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.EvokerFangs;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.velmerex.daydream.DaydreamMod;
import net.velmerex.daydream.init.DaydreamModItems;

public class HerobrineAvatarEntity extends Monster {
    /**
     * White progress bar. Players are added and removed as they start and stop tracking this
     * entity, and customServerAiStep keeps its progress and flickering name current.
     */
    private final ServerBossEvent bossInfo = new ServerBossEvent(this.getDisplayName(), BossEvent.BossBarColor.WHITE, BossEvent.BossBarOverlay.PROGRESS);
	/**
	 * True only while super.hurt runs inside hurt. Nested hurt calls made during the base damage
	 * handling therefore skip the dodge roll, and the tick returns early after the boss-bar
	 * update.
	 */
	private boolean isProcessingHurt = false;
	/**
	 * Mirrors the last decision made by updateShieldBlock. While it is true, hurt never rolls a
	 * dodge, so shield stance and evasion do not stack.
	 */
	private boolean shieldBlocking = false;
	/**
	 * Ticks left in retreat mode. It is set to 180 when health falls below 55%, counted down in
	 * the tick, and zeroed early by updateRetreat once health is back to 75%.
	 */
	private int retreatTicks = 0;
	/**
	 * After a retreat ends, no new retreat may start for this many ticks. It counts down only on
	 * ticks that have a target.
	 */
	private int retreatCooldownTicks = 0;
	/**
	 * Ticks left of elytra flight, 240 at the start. updateAerial also zeroes it once the target
	 * is within 7 blocks.
	 */
	private int aerialTicks = 0;
	/**
	 * The opening ticks of a flight, spent thrusting straight up before steering toward the target
	 * begins.
	 */
	private int takeoffTicks = 0;
	/**
	 * Countdown started by riptideDash. Reaching zero empties the main hand, which lets the tick's
	 * restore step reinstate the parked sword.
	 */
	private int tridentTicks = 0;

    // Synced dodge counter
    private static final EntityDataAccessor<Integer> DATA_DODGE_COUNT =
            SynchedEntityData.defineId(HerobrineAvatarEntity.class, EntityDataSerializers.INT);
    /**
     * Reads the synced value, so clients see each increment hurt makes on the server.
     */
    public int getDodgeCount() { return this.entityData.get(DATA_DODGE_COUNT); }

    /**
     * Sets a high experience reward, marks the mob persistent, shows a translated name tag and
     * equips the custom sword.
     */
    public HerobrineAvatarEntity(EntityType<HerobrineAvatarEntity> type, Level world) {
        super(type, world);
        xpReward = 4096;
        setNoAi(false);
        setCustomName(Component.translatable("entity.daydream.herobrine"));
        setCustomNameVisible(true);
        setPersistenceRequired();
        // Hold a custom sword by default
        this.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(DaydreamModItems.HEROBRINE_SWORD.get()));
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // The accessor must be defined here before hurt or getDodgeCount can touch it. The counter
        // starts at zero.
        builder.define(DATA_DODGE_COUNT, 0);
    }

	@Override
	protected void registerGoals() {
		super.registerGoals();
		// Letting the node evaluator open doors lets paths run through them, so the two
		// OpenDoorGoals have doors to act on.
		this.getNavigation().getNodeEvaluator().setCanOpenDoors(true);
		// Priority 1 targets the nearest player. The two false flags drop the sight and reach
		// requirements.
		this.targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(this, Player.class, false, false));
		// Retaliates against whatever last hurt it and alerts nearby mobs of the same kind.
		this.targetSelector.addGoal(2, (new HurtByTargetGoal(this)).setAlertOthers());
		// Two melee goals sit at priorities 4 and 5 and differ only in their reach test. Both
		// stand down while retreating or flying, so those modes can steer freely. This one strikes
		// when squared distance is below 16, i.e. within 4 blocks, with line of sight.
		this.goalSelector.addGoal(4, new MeleeAttackGoal(this, 0.7, true) {
			@Override
			public boolean canUse() {
				return !HerobrineAvatarEntity.this.isDisengaging() && super.canUse();
			}

			@Override
			protected boolean canPerformAttack(LivingEntity entity) {
				return this.isTimeToAttack() && this.mob.distanceToSqr(entity) < 16 && this.mob.getSensing().hasLineOfSight(entity);
			}
		});
		// Reach here is squared distance below own width squared plus the target's width. For
		// example, two 0.6-wide bodies give 0.36 + 0.6 = 0.96, about 0.98 blocks.
		this.goalSelector.addGoal(5, new MeleeAttackGoal(this, 0.7, true) {
			@Override
			public boolean canUse() {
				return !HerobrineAvatarEntity.this.isDisengaging() && super.canUse();
			}

			@Override
			protected boolean canPerformAttack(LivingEntity entity) {
				return this.isTimeToAttack() && this.mob.distanceToSqr(entity) < this.mob.getBbWidth() * this.mob.getBbWidth() + entity.getBbWidth() && this.mob.getSensing().hasLineOfSight(entity);
			}
		});
		// Idle wandering is suppressed during retreat and flight, which path on their own.
		this.goalSelector.addGoal(6, new RandomStrollGoal(this, 0.5) {
			@Override
			public boolean canUse() {
				return !HerobrineAvatarEntity.this.isDisengaging() && super.canUse();
			}
		});
		this.goalSelector.addGoal(7, new RandomSwimmingGoal(this, 0.7, 40));
		// The true flag closes the door after passing. Priority 9 below leaves it open.
		this.goalSelector.addGoal(8, new OpenDoorGoal(this, true));
		this.goalSelector.addGoal(9, new OpenDoorGoal(this, false));
		this.goalSelector.addGoal(10, new FloatGoal(this));
		this.goalSelector.addGoal(11, new RandomLookAroundGoal(this));
	}

	@Override
	public boolean removeWhenFarAway(double distanceToClosestPlayer) {
		return false;
	}

	@Override
	public Vec3 getPassengerRidingPosition(Entity entity) {
		// Lowers this entity's own seat by 0.35 when it rides something.
		return super.getPassengerRidingPosition(entity).add(0, -0.35F, 0);
	}

	@Override
	protected Vec3 getPassengerAttachmentPoint(Entity entity, EntityDimensions dimensions, float f) {
		// Raises riders 1.8 above the default attachment point.
		return super.getPassengerAttachmentPoint(entity, dimensions, f).add(0, 1.8F, 0);
	}

	public SoundEvent getHurtSound(DamageSource ds) {
		// Looks the generic hurt sound up in the registry by its id.
		return BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("entity.generic.hurt"));
	}

	public SoundEvent getDeathSound() {
		return BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("entity.generic.death"));
	}

	@Override
	public boolean hurt(DamageSource source, float amount) {
		// Each listed type is refused outright. Returning false reports no damage, and the dodge,
		// absorption and lightning steps never run.
		if (source.is(DamageTypes.IN_FIRE) || source.is(DamageTypes.DROWN)
				|| source.is(DamageTypes.LIGHTNING_BOLT) || source.is(DamageTypes.EXPLOSION)
				|| source.is(DamageTypes.PLAYER_EXPLOSION) || source.is(DamageTypes.DRAGON_BREATH)
				|| source.is(DamageTypes.WITHER) || source.is(DamageTypes.WITHER_SKULL)) {
			return false;
		}
		// Global damage cap: no more than 5% of max HP per single hit, save for damage that bypasses
		// invulnerability (the kill command, the void), which passes whole
		float cap = this.getMaxHealth() * 0.05f;
		if (amount > cap && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY))
			amount = cap;
		// Evasion/Dodge: chance to ignore hits from living attackers (and avoid recursion)
		if (amount > 0 && !isProcessingHurt && !shieldBlocking && source.getEntity() instanceof LivingEntity) {
			// Invisibility raises the dodge chance from 25% to 40%.
			float dodgeChance = this.hasEffect(MobEffects.INVISIBILITY) ? 0.40f : 0.25f;
			if (this.getRandom().nextFloat() < dodgeChance) {
				// increment dodge counter
				this.entityData.set(DATA_DODGE_COUNT, this.entityData.get(DATA_DODGE_COUNT) + 1);
				// Particles are sent only from the server side. The teleport sound plays on either
				// side.
				if (this.level() instanceof ServerLevel sl) {
					sl.sendParticles(ParticleTypes.POOF, this.getX(), this.getY() + 1.2, this.getZ(), 10, 0.4, 0.8, 0.4, 0.02);
					sl.sendParticles(ParticleTypes.ELECTRIC_SPARK, this.getX(), this.getY() + 1.2, this.getZ(), 8, 0.4, 0.8, 0.4, 0.06);
				}
				this.playSound(SoundEvents.ENDERMAN_TELEPORT, 1.0f, 0.7f);
				// A dodge reports no damage and leaves stored absorption untouched.
				return false;
			}
		}
		// Shield absorption soaks up the capped damage before it reaches health
		float abs = this.getPersistentData().getFloat("shield_absorption");
		// Example: with 10 stored and 25.6 incoming, the store drops to 0 and 15.6 continues. With
		// 30 stored, the store drops to 4.4 and the method returns true with health unchanged.
		if (abs > 0 && amount > 0) {
			float eaten = Math.min(abs, amount);
			this.getPersistentData().putFloat("shield_absorption", abs - eaten);
			amount -= eaten;
			if (amount <= 0)
				return true; // fully absorbed
		}
		// Simple retaliation: small chance to zap the attacker
		if (!this.level().isClientSide && amount > 0 && this.getRandom().nextFloat() < 0.15f
				&& amount < this.getHealth()) {
			if (source.getEntity() instanceof LivingEntity attacker && this.level() instanceof ServerLevel sl) {
				// The bolt is not marked visual-only, so it lands at the attacker's feet as a real
				// strike.
				net.minecraft.world.entity.LightningBolt bolt = net.minecraft.world.entity.EntityType.LIGHTNING_BOLT
						.create(sl);
				if (bolt != null) {
					bolt.moveTo(attacker.getX(), attacker.getY(), attacker.getZ());
					sl.addFreshEntity(bolt);
				}
			}
		}
		// Prevent reentrant recursion
		isProcessingHurt = true;
		// The flag is mirrored into persistent data. The finally block resets both copies even if
		// super.hurt throws.
		this.getPersistentData().putBoolean("processing_hurt", true);
		try {
			return super.hurt(source, amount);
		} finally {
			isProcessingHurt = false;
			this.getPersistentData().putBoolean("processing_hurt", false);
		}
	}

	@Override
	public boolean ignoreExplosion(net.minecraft.world.level.Explosion explosion) {
		// Returning true makes explosions pass this entity by, alongside the explosion damage
		// types refused in hurt.
		return true;
	}

    @Override
    public boolean doHurtTarget(Entity target) {
        boolean hit = super.doHurtTarget(target);
        // The debuff follows only a landed hit and only on the server.
        if (hit && target instanceof LivingEntity living && !this.level().isClientSide) {
            // Apply glitch debuff on successful attack
            living.addEffect(new net.minecraft.world.effect.MobEffectInstance(
                    net.velmerex.daydream.init.DaydreamModMobEffects.HEROBRINE_GLITCH,
                    120, 0, false, false, false
            ));
        }
        return hit;
    }

	public boolean shouldShowName() {
		// Hides the name tag while invisible, matching the vanish ability.
		return !this.isInvisible() && super.shouldShowName();
	}

	@Override
	public void die(DamageSource source) {
		// When invoked on the server, spawn effects and, after a delay, place a Herobrine chest with loot
		if (!this.level().isClientSide && this.level() instanceof ServerLevel sl) {
			// Visual/sound flourish
			LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(sl);
			if (bolt != null) {
				bolt.moveTo(this.getX(), this.getY(), this.getZ());
				bolt.setVisualOnly(true);
				sl.addFreshEntity(bolt);
			}
			sl.sendParticles(ParticleTypes.ELECTRIC_SPARK, this.getX(), this.getY() + 1.0, this.getZ(), 60, 0.8, 1.6, 0.8, 0.12);
			sl.sendParticles(ParticleTypes.LARGE_SMOKE, this.getX(), this.getY() + 1.0, this.getZ(), 30, 0.6, 1.2, 0.6, 0.05);
			sl.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, this.getX(), this.getY() + 1.0, this.getZ(), 20, 0.5, 1.0, 0.5, 0.04);
			this.playSound(SoundEvents.LIGHTNING_BOLT_THUNDER, 2.0f, 0.8f);
			this.playSound(SoundEvents.ENDERMAN_DEATH, 2.0f, 0.6f);
			this.playSound(SoundEvents.GLASS_BREAK, 1.5f, 0.9f);
			// Defer chest placement by 20 ticks (~1s)
			final BlockPos deathPos = this.blockPosition();
			// The queued task still calls this instance, so loot rolls use its random source and
			// the chest uses its yaw.
			DaydreamMod.queueServerWork(20, () -> placeLootChest(sl, deathPos));
		}
		// Always finish the death lifecycle normally
		super.die(source);
	}

	@Override
	protected void dropCustomDeathLoot(ServerLevel level, DamageSource damageSource, boolean holdingWeapon) {
		super.dropCustomDeathLoot(level, damageSource, holdingWeapon);
	}

	private void placeLootChest(ServerLevel level, BlockPos deathPos) {
		// If the death spot's chunk is unloaded when the task runs, no chest is placed and nothing
		// is dropped.
		if (!level.isLoaded(deathPos))
			return;
		// Find a reasonable place to place: scan down up to 32 to find solid ground
		BlockPos pos = deathPos;
		// The descent stops on the first solid block below, or after 32 steps.
		int guard = 0;
		while (pos.getY() > level.getMinBuildHeight() + 1) {
			BlockState below = level.getBlockState(pos.below());
			if (below.blocksMotion())
				break; // found solid to stand on
			pos = pos.below();
			if (++guard >= 32)
				break;
		}
		// Move up a bit if we are inside blocks
		int up = 0;
		// Climbs at most 8 blocks while the spot is occupied or has no solid block beneath it. For
		// example, a body inside a 2-high wall rises until it reaches open air above solid
		// footing.
		while (up < 8 && (!level.getBlockState(pos).canBeReplaced()
				|| !level.getBlockState(pos.below()).blocksMotion())) {
			pos = pos.above();
			up++;
		}
		// Place chest
		if (!level.getBlockState(pos).canBeReplaced()) {
			// fallback: just spawn items directly
			spawnFallbackDrops(level, pos);
			return;
		}
		// Particles and sounds at placement site
		level.sendParticles(ParticleTypes.ENCHANT, pos.getX() + 0.5, pos.getY() + 1.2, pos.getZ() + 0.5, 40, 0.6, 0.8, 0.6, 0.2);
		level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5, 24, 0.4, 0.6, 0.4, 0.08);
		level.playSound(null, pos, SoundEvents.ENDER_CHEST_OPEN, SoundSource.BLOCKS, 1.0f, 0.8f);
		level.playSound(null, pos, SoundEvents.GLASS_BREAK, SoundSource.BLOCKS, 1.2f, 0.7f);
		level.setBlockAndUpdate(pos, Blocks.CHEST.defaultBlockState()
				.setValue(ChestBlock.FACING, Direction.fromYRot(this.getYRot())));
		BlockEntity be = level.getBlockEntity(pos);
		if (be instanceof ChestBlockEntity chest) {
			// Slots are filled in order: 0 for the sword, 1 for the gold and, on the 35% roll, 2
			// for netherite.
			int idx = 0;
			// Sword (fireproof)
			ItemStack sword = new ItemStack(DaydreamModItems.HEROBRINE_SWORD.get());
			sword.set(DataComponents.FIRE_RESISTANT, Unit.INSTANCE);
			chest.setItem(idx++, sword);
			// Gold (2-4)
			ItemStack gold = new ItemStack(Items.GOLD_BLOCK, 2 + this.getRandom().nextInt(3));
			gold.set(DataComponents.FIRE_RESISTANT, Unit.INSTANCE);
			chest.setItem(idx++, gold);
			// Optional netherite ingot
			if (this.getRandom().nextFloat() < 0.35f) {
				ItemStack netherite = new ItemStack(Items.NETHERITE_INGOT);
				netherite.set(DataComponents.FIRE_RESISTANT, Unit.INSTANCE);
				chest.setItem(idx++, netherite);
			}
		}
	}

	/**
	 * Rolls the same loot as the chest. Each stack spawns as an item entity at the block centre
	 * with a 0.2 upward pop.
	 */
	private void spawnFallbackDrops(ServerLevel level, BlockPos pos) {
		ItemStack sword = new ItemStack(DaydreamModItems.HEROBRINE_SWORD.get());
		sword.set(DataComponents.FIRE_RESISTANT, Unit.INSTANCE);
		ItemEntity s = new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sword);
		s.setDeltaMovement(0, 0.2, 0);
		level.addFreshEntity(s);
		ItemStack gold = new ItemStack(Items.GOLD_BLOCK, 2 + this.getRandom().nextInt(3));
		gold.set(DataComponents.FIRE_RESISTANT, Unit.INSTANCE);
		ItemEntity g = new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, gold);
		g.setDeltaMovement(0, 0.2, 0);
		level.addFreshEntity(g);
		if (this.getRandom().nextFloat() < 0.35f) {
			ItemStack netherite = new ItemStack(Items.NETHERITE_INGOT);
			netherite.set(DataComponents.FIRE_RESISTANT, Unit.INSTANCE);
			ItemEntity n = new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, netherite);
			n.setDeltaMovement(0, 0.2, 0);
			level.addFreshEntity(n);
		}
	}

	@Override
	public void startSeenByPlayer(ServerPlayer player) {
		// Every tracking player gets the bar, with its name refreshed first.
		super.startSeenByPlayer(player);
		this.bossInfo.setName(this.getDisplayName());
		this.bossInfo.addPlayer(player);
	}

	@Override
	public void stopSeenByPlayer(ServerPlayer player) {
		super.stopSeenByPlayer(player);
		// Removes the bar from a player who stops tracking this entity.
		this.bossInfo.removePlayer(player);
	}

	// Hook into server tick to keep boss bar updated
	@Override
	public void customServerAiStep() {
		super.customServerAiStep();
		// Progress is a health fraction. For example, 256 of 512 health gives 0.5.
		bossInfo.setProgress(this.getHealth() / this.getMaxHealth());
		// Flicker boss bar name: alternate full word and scrambled word
		if (this.tickCount % 8 == 0) {
			String base = Component.translatable("entity.daydream.herobrine").getString();
			boolean pure = (this.tickCount % 16 == 0);
			String out = pure ? base : net.velmerex.daydream.util.GlitchText.scramble(base, this.getRandom(), 0.45f);
			bossInfo.setName(Component.literal(out));
		}

		// Avoid re-entrant behaviors while performing our own damage
		if (isProcessingHurt)
			return;
		// The target is read once here, and every later step works from this snapshot.
		LivingEntity target = this.getTarget();

		// Passive area-of-effect darkness: ~every 1 second, apply short Darkness to
		// nearby players
		// Keep duration small so the aura is "brief/vibrant".
		if (this.tickCount % 20 == 0) {
			for (Player p : this.level().players()) {
				if (p.isSpectator())
					continue;
				if (p.distanceToSqr(this) < 400) { // 20 block radius
					// 60 ticks of Darkness reapplied every 20 ticks keeps the effect unbroken
					// while a player stays within range.
					p.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 60, 0, false, false));
				}
			}
		}

		// Lightning storm periodically: strike a random spot near the target
		if (target != null && (this.tickCount % 160) == 0 && this.getRandom().nextFloat() < 0.30f) {
			if (this.level() instanceof ServerLevel sl) {
				for (int i = 0; i < 1; i++) {
					net.minecraft.world.entity.LightningBolt bolt = net.minecraft.world.entity.EntityType.LIGHTNING_BOLT
							.create(sl);
					if (bolt != null) {
						double ox = (this.getRandom().nextDouble() - 0.5) * 8.0;
						double oz = (this.getRandom().nextDouble() - 0.5) * 8.0;
						bolt.moveTo(target.getX() + ox, target.getY(), target.getZ() + oz);
						sl.addFreshEntity(bolt);
					}
				}
			}
		}

		// Earth Shatter: periodic line of Evoker Fangs toward the target
		if (target != null && this.tickCount % 300 == 0) {
			if (this.level() instanceof ServerLevel sl) {
				// Horizontal direction toward target
				double dx = target.getX() - this.getX();
				double dz = target.getZ() - this.getZ();
				double len = Math.sqrt(dx * dx + dz * dz);
				if (len > 0.5) {
					dx /= len;
					dz /= len;
					// Place 7 bursts in a line toward target
					for (int i = 2; i <= 8; i++) {
						double px = this.getX() + dx * i;
						double pz = this.getZ() + dz * i;
						BlockPos p = BlockPos.containing(px, this.getY(), pz);
						// find ground level
						int guard = 0;
						// Drops up to 10 blocks until it reaches a block that blocks motion, then
						// places the fang one block above it.
						while (p.getY() > this.level().getMinBuildHeight() + 1
								&& !this.level().getBlockState(p).blocksMotion() && guard < 10) {
							p = p.below();
							guard++;
						}
						// spawn quick fang
						EvokerFangs fangs = new EvokerFangs(this.level(), px, p.getY() + 1, pz, 0.0f, 4, this);
						this.level().addFreshEntity(fangs);
					}
					this.playSound(SoundEvents.EVOKER_CAST_SPELL, 1.2f, 0.7f);
				}
			}
		}

		// Summon Vex swarm periodically (only during combat), cap minions near him to
		// avoid spam
		if (target != null && (this.tickCount % 400) == 0 && this.level() instanceof ServerLevel sl2) {
			// Only living vexes owned by this entity and within 24 blocks count. The total is
			// capped at 5 and each wave adds at most 2. For example, 4 nearby allows 1 more, and 5
			// skips the wave, its particles and its sound.
			java.util.List<Vex> nearby = sl2.getEntitiesOfClass(Vex.class, this.getBoundingBox().inflate(24),
					v -> v.isAlive() && v.getOwner() == this);
			int canSummon = 5 - nearby.size();
			if (canSummon > 0) {
				int count = Math.min(2, canSummon);
				for (int i = 0; i < count; i++) {
					Vex vex = net.minecraft.world.entity.EntityType.VEX.create(sl2);
					if (vex != null) {
						double ox = (this.getRandom().nextDouble() - 0.5) * 4.0;
						double oz = (this.getRandom().nextDouble() - 0.5) * 4.0;
						vex.moveTo(this.getX() + ox, this.getY() + 1.5, this.getZ() + oz,
								this.getRandom().nextFloat() * 360f, 0);
						// Setting the owner lets the next wave's count see these vexes. Each vex
						// is tied to this position and expires after 600 ticks.
						vex.setOwner(this);
						vex.setBoundOrigin(this.blockPosition());
						vex.setLimitedLife(600);
						sl2.addFreshEntity(vex);
					}
				}
				sl2.sendParticles(ParticleTypes.POOF, this.getX(), this.getY() + 1.5, this.getZ(), 12, 0.6, 0.8, 0.6,
						0.03);
				this.playSound(SoundEvents.EVOKER_CAST_SPELL, 1.0f, 0.7f);
			}
		}

		// Brief vanish shenanigans: short invisibility (~4s) with speed during combat
		if ((this.tickCount % 260) == 0 && target != null) {
			this.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, 80, 0, false, false));
			this.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 80, 1, false, false));
			this.playSound(SoundEvents.ENDERMAN_SCREAM, 2.0f, 0.9f);
			// Temporarily sheath the sword during vanish
			ItemStack hand = this.getItemBySlot(EquipmentSlot.MAINHAND);
			// The stack is parked only if nothing is parked yet, so a sword parked earlier by the
			// riptide dash or mining is not overwritten by a trident or pickaxe.
			if (!hand.isEmpty() && !this.getPersistentData().contains("sheathed_sword")) {
				this.getPersistentData().put("sheathed_sword", hand.save(this.registryAccess()));
			}
			this.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
			// Both hands are emptied. The offhand loses its shield while shieldBlocking stays as
			// it was.
			this.setItemSlot(EquipmentSlot.OFFHAND, ItemStack.EMPTY);
		}
		// When invisibility ends, restore sword if it was sheathed
		if (!this.hasEffect(MobEffects.INVISIBILITY) && this.getItemBySlot(EquipmentSlot.MAINHAND).isEmpty()
				&& this.getPersistentData().contains("sheathed_sword")) {
			ItemStack restored = ItemStack
					.parse(this.registryAccess(), this.getPersistentData().get("sheathed_sword"))
					.orElse(ItemStack.EMPTY);
			this.setItemSlot(EquipmentSlot.MAINHAND, restored);
			this.getPersistentData().remove("sheathed_sword");
		}

		// Micro teleport: occasionally blink behind the target
		if (target != null && !isDisengaging() && (this.tickCount % 60) == 0) {
			// Rolled every 60 ticks at 50%, so on average one blink every 120 ticks.
			if (this.getRandom().nextInt(2) == 0) {
				// Teleport ~3.5 blocks behind the target, opposite its look direction
				Vec3 look = target.getLookAngle();
				// The look vector's vertical part is ignored. For example, a target facing +Z gets
				// a destination 3.5 blocks toward -Z, while a target looking straight up puts the
				// destination almost on top of it.
				double behind = 3.5;
				double tx = target.getX() - look.x * behind;
				double ty = target.getY();
				double tz = target.getZ() - look.z * behind;
				teleportToSafe(tx, ty, tz);
			}
		}

        if (target != null) {
            double dist = this.distanceTo(target);
            // Squared once here for the helpers that compare squared distances.
            double distSq = dist * dist;

            // New retreats and flights start only while visible, so a vanish never opens a mode.
            if (!this.isInvisible()) {
                // The retreat is checked first, so a retreat begun this tick blocks a flight from
                // starting in the same tick. With 512 max health, the threshold is 281.6.
                if (this.getHealth() < this.getMaxHealth() * 0.55f && dist < 48 && retreatTicks <= 0
                        && retreatCooldownTicks <= 0) {
                    retreatTicks = 180;
                    this.playSound(SoundEvents.ENDERMAN_TELEPORT, 1.0f, 1.6f);
                }
                if (dist > 24 && aerialTicks <= 0 && retreatTicks <= 0) {
                    aerialTicks = 240;
                    takeoffTicks = 60;
                }
            }

            if (retreatCooldownTicks > 0) {
                retreatCooldownTicks--;
            }
            // Shared flag 7 is fall-flying. Touching ground ends the glide and takes off the
            // elytra.
            if (this.onGround() && this.isFallFlying()) {
                this.setSharedFlag(7, false);
                if (this.getItemBySlot(EquipmentSlot.CHEST).is(net.minecraft.world.item.Items.ELYTRA)) {
                    this.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
                }
            }
            // Strips a leftover elytra when no flight or takeoff remains and the mob is not
            // gliding.
            if (aerialTicks <= 0 && takeoffTicks <= 0 && !this.isFallFlying()
                    && this.getItemBySlot(EquipmentSlot.CHEST).is(net.minecraft.world.item.Items.ELYTRA)) {
                this.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
            }

            // MLG water bucket (simplified): if falling fast to ground, place water
            if (this.fallDistance > 10 && this.getDeltaMovement().y < -0.5) {
                tryMlgWater();
            }

            if (this.isInWater() && dist > 6 && (this.tickCount % 40) == 0) {
                riptideDash(target);
            }

            // Emptying the hand at zero hands control back to the restore step, which re-equips
            // the parked sword when visible.
            if (tridentTicks > 0) {
                tridentTicks--;
                if (tridentTicks == 0) {
                    this.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
                }
            }

            // Exactly one mode runs per tick, with retreat taking priority over flight. The tick
            // that ends a retreat also starts its 400-tick cooldown.
            if (retreatTicks > 0) {
                retreatTicks--;
                if (retreatTicks == 0)
                    retreatCooldownTicks = 400;
                updateRetreat(target, dist, distSq);
            } else if (aerialTicks > 0) {
                aerialTicks--;
                updateAerial(target, dist);
            } else {
                updateNormalTactics(target, dist, distSq);
            }
        }
    }

	private boolean isDisengaging() {
		// Suspends both melee goals, strolling and the blink teleport.
		return retreatTicks > 0 || aerialTicks > 0;
	}

	private boolean canGrief() {
		// The mob-griefing game rule gates every block placement and break.
		return this.level().getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING);
	}

	private void teleportToSafe(double tx, double ty, double tz) {
		Level world = this.level();
		BlockPos dest = BlockPos.containing(tx, ty, tz);
		int guard = 0;
		// Rises up to 16 blocks while inside a solid block, then drops up to 32 while the block
		// below is not solid. Only Y is snapped to the block grid, and X and Z keep their exact
		// values.
		while (dest.getY() < world.getMaxBuildHeight() - 2 && world.getBlockState(dest).blocksMotion() && guard++ < 16) {
			dest = dest.above();
		}
		guard = 0;
		while (dest.getY() > world.getMinBuildHeight() + 1 && !world.getBlockState(dest.below()).blocksMotion()
				&& guard++ < 32) {
			dest = dest.below();
		}
		// If the final spot is still solid, nothing happens and no effects play.
		if (!world.getBlockState(dest).blocksMotion()) {
			if (world instanceof ServerLevel sl) {
				sl.sendParticles(ParticleTypes.LARGE_SMOKE, this.getX(), this.getY() + 1.0, this.getZ(), 12, 0.35, 0.7,
						0.35, 0.05);
			}
			this.playSound(SoundEvents.ENDERMAN_STARE, 1.0f, 1.0f);
			this.teleportTo(tx, dest.getY(), tz);
		}
	}

	private void tryMlgWater() {
		BlockPos pos = this.blockPosition();
		// Only when solid ground is directly below, and mob griefing is on
		if (!canGrief() || !this.level().getBlockState(pos.below()).blocksMotion())
			return;
		// Place water at current pos if free
		if (this.level().getBlockState(pos).canBeReplaced(net.minecraft.world.level.material.Fluids.WATER)) {
			this.level().setBlockAndUpdate(pos, Blocks.WATER.defaultBlockState());
			// Zeroing fallDistance means the landing is not treated as a long fall.
			this.fallDistance = 0;
			this.playSound(SoundEvents.BUCKET_EMPTY, 1.0f, 1.0f);
		}
	}

	private void updateRetreat(LivingEntity target, double dist, double distSq) {
		// Every 10 ticks it paths to a point 12 blocks directly away from the target, at speed
		// 1.1. The point is dropped up to 16 blocks to ground level.
		if (this.tickCount % 10 == 0) {
			Vec3 away = this.position().subtract(target.position());
			if (away.lengthSqr() < 0.01)
				away = new Vec3(0, 0, 1);
			away = away.normalize().scale(12);
			Vec3 dest = this.position().add(away);
			BlockPos bp = BlockPos.containing(dest.x, this.getY(), dest.z);
			int g = 0;
			while (bp.getY() > this.level().getMinBuildHeight() + 1 && !this.level().getBlockState(bp.below()).blocksMotion() && g++ < 16) {
				bp = bp.below();
			}
			this.getNavigation().moveTo(bp.getX(), bp.getY(), bp.getZ(), 1.1);
		}
		// A target within 8 blocks triggers a 12-block teleport away every 40 ticks.
		if (dist < 8 && (this.tickCount % 40) == 0) {
			Vec3 away = this.position().subtract(target.position());
			if (away.lengthSqr() < 0.01)
				away = new Vec3(0, 0, 1);
			away = away.normalize();
			teleportToSafe(this.getX() + away.x * 12, this.getY(), this.getZ() + away.z * 12);
		}
		if (dist > 6 && (this.tickCount % 40) == 0) {
			shootArrowAt(target);
		}
		if (dist > 6 && (this.tickCount % 60) == 0) {
			throwPullingTrident(target);
		}
		if (dist < 16 && (this.tickCount % 40) == 0) {
			throwSplashPotionAt(target);
		}
		// These heals run on a fixed period during retreat, whatever the current health.
		if ((this.tickCount % 150) == 0) {
			eatGoldenApple();
		}
		if ((this.tickCount % 250) == 0) {
			drinkBattlePotion();
		}
		// Every 30 ticks, with the target 4 to 20 blocks away, it walls the midpoint at this
		// entity's height. Up to two cobblestone blocks go only into air. For example, standing at
		// x=0 with the target at x=10 puts the column at x=5.
		if ((this.tickCount % 30) == 0 && dist > 4 && dist < 20 && canGrief()) {
			Vec3 mid = this.position().add(target.position()).scale(0.5);
			BlockPos bp = BlockPos.containing(mid.x, this.getY(), mid.z);
			boolean placed = false;
			for (int dy = 0; dy < 2; dy++) {
				BlockPos p = bp.above(dy);
				if (this.level().getBlockState(p).isAir()) {
					this.level().setBlockAndUpdate(p, Blocks.COBBLESTONE.defaultBlockState());
					placed = true;
				}
			}
			if (placed)
				this.playSound(SoundEvents.STONE_PLACE, 1.0f, 1.0f);
		}
		// At 75% health, 384 of 512, the retreat ends early and the cooldown starts.
		if (this.getHealth() >= this.getMaxHealth() * 0.75f) {
			retreatTicks = 0;
			retreatCooldownTicks = 400;
		}
		updateShieldBlock(distSq);
	}

	private void updateAerial(LivingEntity target, double dist) {
		if (!this.getItemBySlot(EquipmentSlot.CHEST).is(net.minecraft.world.item.Items.ELYTRA)) {
			this.setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.ELYTRA));
		}
		// Flag 7 is reasserted every tick so the glide persists between firework boosts.
		this.setSharedFlag(7, true);
		Vec3 vel = this.getDeltaMovement();
		// Orient body to flight direction to visually fly
		if (vel.horizontalDistanceSqr() > 0.0025) {
			float yaw = (float) Math.toDegrees(Math.atan2(-vel.x, vel.z));
			this.setYRot(yaw);
			this.yBodyRot = yaw;
			this.yHeadRot = yaw;
			this.setXRot(0);
		}

		if (takeoffTicks > 0) {
			takeoffTicks--;
			// Thrust upward at start
			if ((this.tickCount % 8) == 0) {
				// Every 8 ticks an upward rocket at 1.4 also gives this entity 0.49 of lift
				// through fireFirework.
				fireFirework(new Vec3(0, 1.4, 0));
			}
			// Slight upward nudge to break contact with ground
			if (this.onGround())
				this.setDeltaMovement(this.getDeltaMovement().add(0, 0.9, 0));
		} else {
			// Goal-seeking: steer toward target's mid-body, with firework boosts
			Vec3 to = target.position().add(0, target.getBbHeight() * 0.5, 0)
					.subtract(this.position());
			Vec3 dir = to.normalize();
			// Use firework boosts with small directional adjustments to avoid vertical
			// lock-in
			if (this.tickCount % 10 == 0) {
				Vec3 boost = dir;
				// If target is far below, bias downward; if far above, bias upward
				if (to.y < -2.0)
					boost = dir.add(0, -0.45, 0).normalize();
				else if (to.y > 8.0)
					boost = dir.add(0, 0.45, 0).normalize();
				fireFirework(boost.scale(1.4));
			}
			// Also push directly toward target each tick
			double accel = Math.min(0.09, to.length() * 0.004);
			this.setDeltaMovement(this.getDeltaMovement().add(dir.scale(accel)));
			// Exit flight if close enough
			if (to.length() < 7) {
				aerialTicks = 0;
				// Small push toward ground to land safely
				this.setDeltaMovement(this.getDeltaMovement().add(dir.scale(0.4).add(0, -0.4, 0)));
			}
		}

		if ((this.tickCount % 30) == 0) {
			// Arrows keep firing every 30 ticks, including during takeoff.
			shootArrowAt(target);
		}
	}

	private void updateNormalTactics(LivingEntity target, double dist, double distSq) {
		// All thresholds compare squared distances: arrows beyond 8 blocks, tridents beyond 6, and
		// potions between 6 and 16.
		if (distSq > 8 * 8 && (this.tickCount % 100) == 0) {
			shootArrowAt(target);
		}
		if (distSq > 6 * 6 && (this.tickCount % 360) == 0) {
			throwPullingTrident(target);
		}
		if (distSq > 6 * 6 && distSq < 16 * 16 && (this.tickCount % 240) == 0) {
			throwSplashPotionAt(target);
		}
		updateShieldBlock(distSq);
		// Tunnel toward the target when stuck or without line of sight
		if (distSq < 16 * 16 && (this.getNavigation().isStuck() || !this.getSensing().hasLineOfSight(target))
				&& (this.tickCount % 10) == 0) {
			mineBlocksToward(target);
		}
		// If target much higher and we can place a quick step
		if (target.getY() > this.getY() + 2.5 && distSq < 8 * 8 && this.onGround()) {
			if ((this.tickCount % 8) == 0 && canGrief()) {
				BlockPos checkTop = this.blockPosition();
				if (this.level().getBlockState(checkTop).isAir()
						&& this.level().getBlockState(checkTop.below()).blocksMotion()) {
					this.level().setBlockAndUpdate(checkTop, Blocks.COBBLESTONE.defaultBlockState());
					this.jumpFromGround();
					this.playSound(SoundEvents.STONE_PLACE, 1.0f, 1.0f);
				}
			}
		}
		// If target very far, occasionally place a block in the target's path
		if (distSq > 8 * 8 && distSq < 32 * 32 && (this.tickCount % 80) == 0) {
			if (this.getRandom().nextFloat() < 0.5f) {
				placeBlockAheadOf(target);
			}
		}

		// Healing gates: below 70% health every 600 ticks, and below 50% every 900.
		if (this.getHealth() < this.getMaxHealth() * 0.7f && (this.tickCount % 600) == 0) {
			eatGoldenApple();
		}
		if (this.getHealth() < this.getMaxHealth() * 0.5f && (this.tickCount % 900) == 0) {
			drinkBattlePotion();
		}
	}

	private void fireFirework(Vec3 dir) {
		if (this.level() instanceof ServerLevel sl) {
			FireworkRocketEntity fw = net.minecraft.world.entity.EntityType.FIREWORK_ROCKET.create(sl);
			if (fw == null)
				return;
			// Spawn at his body and push it with direction
			fw.moveTo(this.getX(), this.getY() + 0.5, this.getZ());
			// The rocket flies with the full vector while this entity gains 35% of it. For
			// example, a 1.4 boost adds 0.49 of velocity.
			fw.setDeltaMovement(dir);
			sl.addFreshEntity(fw);
			// Apply some of the impulse to himself as a simple propulsion effect
			this.setDeltaMovement(this.getDeltaMovement().add(dir.scale(0.35)));
			this.playSound(SoundEvents.FIREWORK_ROCKET_LAUNCH, 1.0f, 1.0f);
		}
	}

	private void riptideDash(LivingEntity target) {
		if (this.level() instanceof ServerLevel sl) {
			// The held sword is parked only when nothing is parked and the hand is not already a
			// trident, so repeated dashes keep the original.
			if (!this.getPersistentData().contains("sheathed_sword")
					&& !this.getItemBySlot(EquipmentSlot.MAINHAND).is(net.minecraft.world.item.Items.TRIDENT)) {
				ItemStack hand = this.getItemBySlot(EquipmentSlot.MAINHAND);
				if (!hand.isEmpty()) {
					this.getPersistentData().put("sheathed_sword", hand.save(this.registryAccess()));
				}
				this.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(net.minecraft.world.item.Items.TRIDENT));
			}
			// Six ticks later the tick empties the hand, ending the trident display.
			tridentTicks = 6;
			// Apply a strong dash toward the target and add upward pop for flair
			Vec3 dir = target.position().add(0, target.getBbHeight() * 0.5, 0)
					.subtract(this.position());
			if (dir.lengthSqr() < 0.01)
				dir = new Vec3(0, 0, 1);
			dir = dir.normalize();
			// Velocity is replaced, not added. For example, a target due east gives (2.4, 0.6, 0).
			this.setDeltaMovement(dir.scale(2.4).add(0, 0.6, 0));
			sl.sendParticles(ParticleTypes.SPLASH, this.getX(), this.getY(), this.getZ(), 20, 0.8, 0.6, 0.8, 0.15);
			this.playSound(SoundEvents.TRIDENT_RIPTIDE_1.value(), 1.0f, 1.0f);
		}
	}

	private void throwSplashPotionAt(LivingEntity target) {
		if (this.level() instanceof ServerLevel sl) {
			ItemStack potion = new ItemStack(Items.SPLASH_POTION);
			// Slowness II and Weakness I, each for 160 ticks. Amplifier 1 is level II.
			var contents = PotionContents.EMPTY
					.withEffectAdded(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 160, 1, false, false))
					.withEffectAdded(new MobEffectInstance(MobEffects.WEAKNESS, 160, 0, false, false));
			potion.set(DataComponents.POTION_CONTENTS, contents);
			ThrownPotion pot = new ThrownPotion(this.level(), this);
			pot.setItem(potion);
			pot.setPos(this.getX(), this.getEyeY() - 0.1, this.getZ());
			Vec3 look = target.position().add(0, target.getBbHeight() * 0.5, 0)
					.subtract(pot.position());
			// Aims at the target's mid-body and raises the aim by 18% of the distance to allow for
			// the arc. For example, 10 blocks away adds 1.8.
			double mx = look.x, my = look.y + look.length() * 0.18, mz = look.z;
			pot.shoot(mx, my, mz, 1.1f, 6.0f);
			sl.addFreshEntity(pot);
			this.playSound(SoundEvents.WITCH_THROW, 1.0f, 0.8f);
			this.playSound(SoundEvents.SPLASH_POTION_THROW, 1.0f, 0.8f);
		}
	}

	private void shootArrowAt(LivingEntity target) {
		if (this.level() instanceof ServerLevel sl) {
			Arrow arrow = net.minecraft.world.entity.EntityType.ARROW.create(sl);
			if (arrow == null)
				return;
			Vec3 eye = this.getEyePosition();
			Vec3 dir = target.getEyePosition().subtract(eye).normalize();
			arrow.moveTo(eye.x, eye.y, eye.z);
			// Speed 2.4 and inaccuracy 4 at the target's eyes. With base damage 8 and pickup
			// disallowed, spent arrows are not loot.
			arrow.shoot(dir.x, dir.y, dir.z, 2.4f, 4.0f);
			arrow.setOwner(this);
			arrow.setBaseDamage(8.0);
			arrow.pickup = AbstractArrow.Pickup.DISALLOWED;
			sl.addFreshEntity(arrow);
			this.playSound(SoundEvents.ARROW_SHOOT, 1.0f, 1.0f);
		}
	}

	private void throwPullingTrident(LivingEntity target) {
		if (this.level() instanceof ServerLevel sl) {
			ThrownTrident trident = net.minecraft.world.entity.EntityType.TRIDENT.create(sl);
			if (trident == null)
				return;
			Vec3 eye = this.getEyePosition();
			Vec3 dir = target.getEyePosition().subtract(eye);
			trident.moveTo(eye.x, eye.y, eye.z);
			// Aims at the target's eyes at speed 1.8 and inaccuracy 2, with this entity as owner.
			trident.shoot(dir.x, dir.y, dir.z, 1.8f, 2.0f);
			trident.setOwner(this);
			sl.addFreshEntity(trident);
			this.playSound(SoundEvents.TRIDENT_THROW.value(), 1.0f, 0.9f);
		}
	}

	private void updateShieldBlock(double distSq) {
		// The shield is up within 6 blocks, while visible, for the first 40 ticks of each 80-tick
		// cycle. For example, ticks 80 to 119 block and 120 to 159 do not.
		boolean shouldBlock = distSq < 36 && !this.isInvisible()
				&& (this.tickCount % 80) < 40;
		// Equipment changes only when the decision flips, so the shield is not re-equipped every
		// tick.
		if (shouldBlock != shieldBlocking) {
			shieldBlocking = shouldBlock;
			if (shouldBlock) {
				this.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(Items.SHIELD));
				this.startUsingItem(InteractionHand.OFF_HAND);
				this.playSound(SoundEvents.SHIELD_BLOCK, 0.6f, 1.0f);
			} else {
				this.stopUsingItem();
				this.setItemSlot(EquipmentSlot.OFFHAND, ItemStack.EMPTY);
			}
		}
	}

	private void mineBlocksToward(LivingEntity target) {
		if (this.isInvisible() || !canGrief())
			return;
		Vec3 dir = target.position().subtract(this.position());
		if (dir.lengthSqr() < 0.01)
			return;
		dir = dir.normalize();
		// Check feet and head level block ahead
		BlockPos feet = this.blockPosition().offset((int) Math.round(dir.x), 0, (int) Math.round(dir.z));
		BlockPos head = feet.above();
		BlockPos mining = null;
		BlockState minedState = null;
		boolean broke = false;
		// The feet block is tried before the head block, and at most one block breaks per call.
		// Blocks with negative hardness are skipped.
		for (BlockPos pos : new BlockPos[] { feet, head }) {
			if (this.level().getBlockState(pos).isAir())
				continue;
			// Avoid indestructible or unbreakable
			var st = this.level().getBlockState(pos);
			if (st.is(Blocks.BEDROCK))
				continue;
			if (st.getDestroySpeed(this.level(), pos) < 0.0f)
				continue;
			if (st.getBlock().defaultDestroyTime() < 0.0f)
				continue; // unbreakable
			mining = pos;
			minedState = st;
			break;
		}
		if (mining != null) {
			// Temporarily use diamond pickaxe visually
			if (!this.getPersistentData().contains("sheathed_sword")) {
				ItemStack hand = this.getItemBySlot(EquipmentSlot.MAINHAND);
				if (!hand.isEmpty())
					this.getPersistentData().put("sheathed_sword", hand.save(this.registryAccess()));
				this.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.DIAMOND_PICKAXE));
			}
			// The false flag breaks the block without dropping it as an item.
			this.level().destroyBlock(mining, false, this);
			broke = true;
			this.playSound(minedState.getSoundType().getBreakSound(), 1.0f, 1.0f);
		}
		if (broke) {
			// Clear the pickaxe; the sheathed sword is restored later
			this.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
		}
	}

	private void placeBlockAheadOf(LivingEntity target) {
		if (this.isInvisible() || !canGrief())
			return;
		Vec3 look = target.getLookAngle();
		// Two blocks ahead along the target's rounded horizontal look. For example, facing +X
		// gives two blocks east of its feet, and facing diagonally gives (2, 2).
		BlockPos pos = target.blockPosition().offset((int) Math.round(look.x) * 2, 0, (int) Math.round(look.z) * 2);
		if (this.level().getBlockState(pos).isAir()) {
			this.level().setBlockAndUpdate(pos, Blocks.COBBLESTONE.defaultBlockState());
			this.playSound(SoundEvents.STONE_PLACE, 1.0f, 1.0f);
		}
	}

	private void eatGoldenApple() {
		if (this.level() instanceof ServerLevel sl) {
			this.playSound(SoundEvents.GENERIC_EAT, 1.0f, 1.0f);
			sl.sendParticles(ParticleTypes.HEART, this.getX(), this.getY() + 1.5, this.getZ(), 8, 0.4, 0.5, 0.4, 0.05);
			// Regeneration III and Absorption II for 120 ticks, plus 10 health at once. No item is
			// consumed.
			this.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 120, 2, false, false));
			this.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 120, 1, false, false));
			this.heal(10);
		}
	}

	private void drinkBattlePotion() {
		if (this.level() instanceof ServerLevel sl) {
			this.playSound(SoundEvents.GENERIC_DRINK, 1.0f, 1.0f);
			this.playSound(SoundEvents.GLASS_BREAK, 0.8f, 0.9f);
			sl.sendParticles(ParticleTypes.WITCH, this.getX(), this.getY() + 1.5, this.getZ(), 20, 0.4, 0.6, 0.4, 0.05);
			// Strength II and Speed II for 200 ticks. The health checks below run after these are
			// applied.
			this.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 200, 1, false, false));
			this.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 200, 1, false, false));
			// Both checks can pass. For example, 100 of 512 health (about 20%) gets both instant
			// heals and Resistance II.
			if (this.getHealth() < this.getMaxHealth() * 0.6f) {
				this.addEffect(new MobEffectInstance(MobEffects.HEAL, 1, 0, false, false));
			}
			if (this.getHealth() < this.getMaxHealth() * 0.3f) {
				this.addEffect(new MobEffectInstance(MobEffects.HEAL, 1, 1, false, false));
				this.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 120, 1, false, false));
			}
		}
	}

	/**
	 * Registers no spawn placement rules.
	 */
	public static void init(RegisterSpawnPlacementsEvent event) {
	}

	public static AttributeSupplier.Builder createAttributes() {
		// The 512 max health is the base for the percentage rules: a 25.6 damage cap, retreat
		// below 281.6 and retreat end at 384. Full knockback resistance keeps hits from shoving
		// it, and the 1024 follow range lets it track players far away.
		return Mob.createMobAttributes().add(Attributes.MOVEMENT_SPEED, 0.7).add(Attributes.MAX_HEALTH, 512)
				.add(Attributes.ARMOR, 20)
				.add(Attributes.ATTACK_DAMAGE, 20)
				.add(Attributes.FOLLOW_RANGE, 1024).add(Attributes.STEP_HEIGHT, 0.6)
				.add(Attributes.KNOCKBACK_RESISTANCE, 1.0).add(Attributes.ATTACK_KNOCKBACK, 3.0);
	}
}
