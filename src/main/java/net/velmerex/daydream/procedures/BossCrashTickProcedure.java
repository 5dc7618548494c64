/*
 * Runs on every entity's pre-tick and, on the server, acts only on entities whose persistent data
 * holds the crash flag. While the flag is set, it emits ash and hits every other entity in a
 * 2-block box with both daydream:crash and daydream:souldamage damage, then applies blindness,
 * slowness and weakness to living targets. On the ground it queues an explosion: at speed 0.3 or
 * more it damps velocity and keeps the flag, and below that it queues a larger blast and clears
 * the flag. A static isProcessing flag makes a call that starts during another one return at once.
 */
package net.velmerex.daydream.procedures;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.velmerex.daydream.DaydreamMod;

@EventBusSubscriber
public class BossCrashTickProcedure {
	/**
	 * Shared by all entities and levels. It is set for the length of execute and reset in finally,
	 * so an exception cannot leave it stuck true.
	 */
	private static boolean isProcessing = false;

	@SubscribeEvent
	public static void onEntityTick(EntityTickEvent.Pre event) {
		execute(event.getEntity().level(), event.getEntity().getX(), event.getEntity().getY(), event.getEntity().getZ(), event.getEntity());
	}

	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null) {
			return;
		}
		if (world.isClientSide()) return;

		// getBoolean returns false for a missing key, so entities that were never flagged leave
		// here.
		if (!entity.getPersistentData().getBoolean("crash")) {
			return;
		}

		if (isProcessing) return;
		isProcessing = true;

		try {
			if (world instanceof ServerLevel serverLevel) {
				serverLevel.sendParticles(ParticleTypes.ASH,
					x,
					y,
					z,
					1,
					3,
					3,
					3,
					0.23
				);
			}

			ResourceKey<DamageType> crashKey = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.parse("daydream:crash"));
			ResourceKey<DamageType> soulKey = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.parse("daydream:souldamage"));
			Optional<Holder<DamageType>> crashHolder;
			Optional<Holder<DamageType>> soulHolder;

			if (world instanceof Level level) {
				// The crash holder is rewrapped as a direct holder of the registered value, while
				// the soul holder keeps the registry reference. Either is empty if its key is not
				// registered, and that damage is then skipped.
				crashHolder = level.registryAccess().registryOrThrow(Registries.DAMAGE_TYPE).getHolder(crashKey).map(ref -> Holder.direct(ref.value()));
				soulHolder = level.registryAccess().registryOrThrow(Registries.DAMAGE_TYPE).getHolder(soulKey).map(ref -> ref);
			} else {
				crashHolder = Optional.empty();
				soulHolder = Optional.empty();
			}

			// The box spans 4 blocks on each axis, centred on the entity. getEntities already
			// excludes the entity passed first, and the check below repeats that.
			AABB aabb = new AABB(x - 2, y - 2, z - 2, x + 2, y + 2, z + 2);
			for (Entity target : world.getEntities(entity, aabb)) {
				if (target == entity) continue;
				crashHolder.ifPresent(holder -> target.hurt(new DamageSource(holder, entity), 10f));
				soulHolder.ifPresent(holder -> target.hurt(new DamageSource(holder, entity), 8f));
				if (target instanceof LivingEntity living) {
					// Each effect lasts 60 ticks (3 seconds) at amplifier 2, level III, with
					// ambient and visible both false.
					living.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 60, 2, false, false));
					living.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 2, false, false));
					living.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 60, 2, false, false));
				}
			}

			// Explosions happen only while grounded. In the air the flag stays set, so the area
			// damage repeats every tick.
			if (entity.onGround()) {
				double speed = entity.getDeltaMovement().length();
				if (speed >= 0.3) {
					if (world instanceof Level level && !level.isClientSide()) {
						// The explosion is queued with a delay of 1 through the mod's work queue.
						// x, y and z are captured now, so it goes off where the entity stood on
						// this tick.
						DaydreamMod.queueServerWork(1, () -> {
							level.explode(null, x, y, z, 6, Level.ExplosionInteraction.MOB);
						});
					}
					// Each fast grounded tick also queues a power-6 blast. Ignoring other motion
					// changes, 0.8 scaling takes speed 0.5 to 0.4, then 0.32, then 0.256, at which
					// point the else branch ends the crash.
					entity.setDeltaMovement(entity.getDeltaMovement().scale(0.8));
				} else {
					if (world instanceof Level level && !level.isClientSide()) {
						DaydreamMod.queueServerWork(1, () -> {
							level.explode(null, x, y, z, 7, Level.ExplosionInteraction.MOB);
						});
					}
					// Clearing the flag stops all further processing until something sets it
					// again.
					entity.getPersistentData().putBoolean("crash", false);
				}
			}
		} finally {
			isProcessing = false;
		}
	}
}
