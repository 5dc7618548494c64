/*
 * Runs on every entity's pre-tick and, on the server, acts only on entities whose persistent data
 * holds the dash flag. At speed 0.8 or more, applyAOE hits every other entity in a radius-2 box
 * with crash and soul damage, and velocity is multiplied by 0.6. Below that speed, a power-5
 * explosion is queued at the current position and the flag is cleared, ending the dash. Unlike the
 * crash handler, it has no re-entry guard, applies no effects and does not require the entity to
 * be on the ground.
 */
package net.velmerex.daydream.procedures;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.velmerex.daydream.DaydreamMod;

@EventBusSubscriber
public class BossDashTickProcedure {
	private static final ResourceKey<DamageType> CRASH_DAMAGE_KEY = ResourceKey.create(
			Registries.DAMAGE_TYPE,
			ResourceLocation.parse("daydream:crash")
	);

	private static final ResourceKey<DamageType> SOUL_DAMAGE_KEY = ResourceKey.create(
			Registries.DAMAGE_TYPE,
			ResourceLocation.parse("daydream:souldamage")
	);

	private static final float SPEED_THRESHOLD = 0.8f;
	private static final float DAMPENING_FACTOR = 0.6f;
	private static final float EXPLOSION_STRENGTH = 5.0f;
	private static final float CRASH_DAMAGE = 12.0f;
	private static final float SOUL_DAMAGE = 10.0f;
	private static final double AOE_RADIUS = 2.0;

	@SubscribeEvent
	public static void onEntityTick(EntityTickEvent.Pre event) {
		execute(event.getEntity().level(), event.getEntity().getX(), event.getEntity().getY(), event.getEntity().getZ(), event.getEntity());
	}

	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null || world.isClientSide()) return;

		if (!entity.getPersistentData().getBoolean("dash")) {
			return;
		}

		double speed = entity.getDeltaMovement().length();

		// Ignoring other motion changes, a dash starting at speed 2.0 runs through 2.0, 1.2 and
		// 0.72. It deals area damage on two ticks and ends on the third.
		if (speed >= SPEED_THRESHOLD) {
			applyAOE(world, entity, x, y, z);
			entity.setDeltaMovement(entity.getDeltaMovement().scale(DAMPENING_FACTOR));

		} else {
			if (world instanceof Level level && !level.isClientSide()) {
				DaydreamMod.queueServerWork(1, () -> {
					// The entity may be gone by the time the queued task runs; the blast is then
					// skipped, though the flag was already cleared.
					if (!entity.isRemoved()) {
						level.explode(null, x, y, z, EXPLOSION_STRENGTH, Level.ExplosionInteraction.MOB);
					}
				});
			}
			entity.getPersistentData().putBoolean("dash", false);
		}
	}

	private static void applyAOE(LevelAccessor world, Entity entity, double x, double y, double z) {
		double r = AOE_RADIUS;
		AABB aabb = new AABB(x - r, y - r, z - r, x + r, y + r, z + r);

		// Both sources are built once per call and reused for every target. Each is null when
		// world is not a Level, and that damage is then skipped.
		DamageSource crashSource = getDamageSource(world, CRASH_DAMAGE_KEY, entity);
		DamageSource soulSource = getDamageSource(world, SOUL_DAMAGE_KEY, entity);

		for (Entity target : world.getEntities(entity, aabb)) {
			if (target == entity) continue;
			if (crashSource != null) target.hurt(crashSource, CRASH_DAMAGE);
			if (soulSource != null) target.hurt(soulSource, SOUL_DAMAGE);
		}
	}

	private static DamageSource getDamageSource(LevelAccessor world, ResourceKey<DamageType> key, Entity source) {
		if (world instanceof Level level) {
			// The dashing entity is passed as the source, so it is credited for the damage.
			return level.damageSources().source(key, source);
		}
		return null;
	}
}
