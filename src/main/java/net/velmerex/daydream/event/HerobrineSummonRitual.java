/*
 * Detects a summoning altar when one of its blocks changes, then spawns a HerobrineAvatarEntity
 * with lightning, particles and sounds. A neighbor-notify event on netherrack, gold, a redstone
 * torch or fire starts a scan for a nearby netherrack center. isAltarComplete checks the layout,
 * and trySummon applies the cooldown, night and nearby-boss checks. Any failed check puts out the
 * altar fire through failRitual. Cooldowns live in a static in-memory map keyed by dimension and
 * center, so they are lost when the game restarts.
 */
package net.velmerex.daydream.event;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.velmerex.daydream.entity.HerobrineAvatarEntity;
import net.velmerex.daydream.init.DaydreamModEntities;

@EventBusSubscriber(modid = "daydream")
public class HerobrineSummonRitual {
	/**
	 * Every altar block lies within one block of the center on each axis, so a range of 2 always
	 * reaches the center from any of them.
	 */
	private static final int SCAN_RANGE = 2;
	/**
	 * Half-width added on every side of the center's one-block box, making the guarded box 193
	 * blocks wide.
	 */
	private static final double BOSS_GUARD_RANGE = 96.0D;
	/**
	 * Measured in level game time: 6000 ticks is five minutes at the normal 20 ticks per second.
	 */
	private static final long RITUAL_COOLDOWN_TICKS = 6000L;
	private static final Map<String, Long> RITUAL_COOLDOWNS = new HashMap<>();

	/**
	 * The dimension id is part of the key, so the same coordinates in another dimension keep a
	 * separate cooldown.
	 */
	private static String cooldownKey(ServerLevel level, BlockPos center) {
		return level.dimension().location() + "/" + center.getX() + "," + center.getY() + "," + center.getZ();
	}

	@SubscribeEvent
	public static void onNeighborNotify(BlockEvent.NeighborNotifyEvent event) {
		Level level = (Level) event.getLevel();
		if (level.isClientSide()) {
			return;
		}

		BlockPos pos = event.getPos();
		BlockState state = level.getBlockState(pos);
		// Only blocks that can belong to an altar go on to the 125-position scan; every other
		// notification returns here.
		if (!state.is(Blocks.NETHERRACK) && !state.is(Blocks.GOLD_BLOCK) && !state.is(Blocks.REDSTONE_TORCH)
				&& !state.is(Blocks.REDSTONE_WALL_TORCH) && !state.is(Blocks.FIRE)) {
			return;
		}

		// The scan stops at the first netherrack that completes an altar, so each notification
		// makes at most one summon attempt.
		for (BlockPos p : BlockPos.betweenClosed(pos.offset(-SCAN_RANGE, -SCAN_RANGE, -SCAN_RANGE),
				pos.offset(SCAN_RANGE, SCAN_RANGE, SCAN_RANGE))) {
			if (!level.getBlockState(p).is(Blocks.NETHERRACK)) {
				continue;
			}

			if (isAltarComplete(level, p)) {
				trySummon(level, p);
				return;
			}
		}
	}

	/**
	 * Requires a 3x3 gold layer directly below the center, standing or wall redstone torches on
	 * the four diagonal corners at the center's height, and fire directly above. The four edge
	 * positions beside the center are not checked.
	 */
	private static boolean isAltarComplete(Level level, BlockPos center) {
		BlockPos base = center.below();
		for (int dx = -1; dx <= 1; dx++) {
			for (int dz = -1; dz <= 1; dz++) {
				if (!level.getBlockState(base.offset(dx, 0, dz)).is(Blocks.GOLD_BLOCK)) {
					return false;
				}
			}
		}

		BlockPos[] torches = {center.offset(-1, 0, -1), center.offset(1, 0, -1), center.offset(-1, 0, 1),
				center.offset(1, 0, 1)};
		for (BlockPos t : torches) {
			BlockState s = level.getBlockState(t);
			if (!s.is(Blocks.REDSTONE_TORCH) && !s.is(Blocks.REDSTONE_WALL_TORCH)) {
				return false;
			}
		}

		return level.getBlockState(center.above()).is(Blocks.FIRE);
	}

	private static void trySummon(Level level, BlockPos center) {
		if (!(level instanceof ServerLevel serverLevel)) {
			return;
		}
		long now = serverLevel.getGameTime();
		String key = cooldownKey(serverLevel, center);
		Long until = RITUAL_COOLDOWNS.get(key);
		// While the cooldown runs, relighting only produces smoke and puts the fire out again.
		if (until != null && now < until) {
			failRitual(serverLevel, center);
			return;
		}
		// Expired entries are pruned only once the map holds more than 128 keys, before the new
		// entry is added.
		if (RITUAL_COOLDOWNS.size() > 128) {
			RITUAL_COOLDOWNS.entrySet().removeIf(e -> now > e.getValue());
		}

		if (!level.isNight()) {
			failRitual(serverLevel, center);
			return;
		}

		// A living avatar within 96 blocks of the center on each axis fails the ritual.
		AABB range = new AABB(center).inflate(BOSS_GUARD_RANGE);
		if (!serverLevel.getEntitiesOfClass(HerobrineAvatarEntity.class, range, Entity::isAlive).isEmpty()) {
			failRitual(serverLevel, center);
			return;
		}

		// The cooldown starts only after every check passes, so failed attempts never start it; a
		// summon at game time 12000 blocks this spot until 18000.
		RITUAL_COOLDOWNS.put(key, now + RITUAL_COOLDOWN_TICKS);

		serverLevel.removeBlock(center.above(), false);

		LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(serverLevel);
		if (bolt != null) {
			bolt.moveTo(center.getX() + 0.5D, center.above().getY(), center.getZ() + 0.5D);
			// Not visual-only, so the bolt can deal damage and start fires like natural lightning.
			bolt.setVisualOnly(false);
			serverLevel.addFreshEntity(bolt);
		}

		serverLevel.sendParticles(ParticleTypes.LARGE_SMOKE, center.getX() + 0.5D, center.above().getY(),
				center.getZ() + 0.5D, 24, 0.6D, 1.2D, 0.6D, 0.05D);
		serverLevel.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, center.getX() + 0.5D, center.above().getY(),
				center.getZ() + 0.5D, 16, 0.4D, 0.8D, 0.4D, 0.03D);

		serverLevel.playSound(null, center, SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.HOSTILE, 2.0F, 0.8F);
		serverLevel.playSound(null, center, SoundEvents.ENDERMAN_SCREAM, SoundSource.HOSTILE, 2.0F, 0.6F);

		HerobrineAvatarEntity boss = new HerobrineAvatarEntity(DaydreamModEntities.HEROBRINE.get(), serverLevel);
		// The boss stands where the fire was, centered on the block, and turns toward the nearest
		// player within 64 blocks before it is added; with no such player it keeps its default
		// facing.
		boss.moveTo(center.getX() + 0.5D, center.above().getY(), center.getZ() + 0.5D, boss.getYRot(), 0.0F);

		Player nearest = serverLevel.getNearestPlayer(center.getX() + 0.5D, center.above().getY(),
				center.getZ() + 0.5D, 64.0D, false);
		if (nearest != null) {
			boss.lookAt(EntityAnchorArgument.Anchor.EYES, nearest.position());
		}

		serverLevel.addFreshEntity(boss);
	}

	/**
	 * Only the fire is removed, so the rest of the altar stays and lighting a new fire retries.
	 */
	private static void failRitual(ServerLevel serverLevel, BlockPos center) {
		serverLevel.removeBlock(center.above(), false);
		serverLevel.sendParticles(ParticleTypes.SMOKE, center.getX() + 0.5D, center.above().getY(), center.getZ() + 0.5D,
				8, 0.25D, 0.35D, 0.25D, 0.01D);
		serverLevel.playSound(null, center, SoundEvents.FIRE_EXTINGUISH, SoundSource.BLOCKS, 0.7F, 0.6F);
	}
}
