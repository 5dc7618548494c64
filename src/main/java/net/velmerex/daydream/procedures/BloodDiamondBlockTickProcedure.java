/*
 * Uses the redstone signal a block receives to size a cube of effect around it. Every undead
 * living entity inside has its target cleared, its aggression switched off and its motion zeroed,
 * and on a server soul-fire and enchant particles mark the area. Nothing happens if the block is
 * unpowered or no undead entity is in range.
 */
package net.velmerex.daydream.procedures;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class BloodDiamondBlockTickProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z) {
		final BlockPos pos = BlockPos.containing(x, y, z);
		final int signal = world.getBestNeighborSignal(pos);

		// An unpowered block does nothing at all.
		if (signal <= 0) return;

		// The radius grows linearly with the signal: signal 1 gives 2.5 blocks and signal 15 gives
		// 23.5. The search below uses the cube aabb built from it.
		final double radius = signal * 1.5 + 1.0;
		final double radiusSq = radius * radius;
		final AABB aabb = new AABB(x - radius, y - radius, z - radius, x + radius, y + radius, z + radius);

		// Keeps only living entities whose type carries the UNDEAD tag.
		final List<Entity> entities = world.getEntitiesOfClass(Entity.class, aabb, e -> {
			if (!(e instanceof LivingEntity)) return false;
			if (e.getType().is(EntityTypeTags.UNDEAD)) {
				return true;
			}
			return false;
		});

		if (entities.isEmpty()) return;

		if (world instanceof ServerLevel serverLevel) {
			// The flame count scales with power: signal 5 gives 15 particles, spread over half the
			// radius horizontally.
			int particleCount = signal * 3;
			serverLevel.sendParticles(ParticleTypes.SOUL_FIRE_FLAME,x,y + 0.5,z,particleCount,
					radius * 0.5, 0.5, radius * 0.5,
					0.1);
		}

		for (Entity entity : entities) {
			// Only Mob instances have a target to clear; other matched undead living entities are
			// left untouched.
			if (entity instanceof Mob mob) {
				mob.setTarget(null);
				mob.setAggressive(false);
				mob.setDeltaMovement(Vec3.ZERO);
			}
		}

		if (world instanceof ServerLevel serverLevel) {
			serverLevel.sendParticles(ParticleTypes.ENCHANT,x,y + 1.0,z,5,radius * 0.8, 0.5, radius * 0.8,
				0.0);
		}
	}
}
