/*
 * Registers eight custom mob effects and runs a cleanup procedure when an entity loses some of
 * them. Early removal and natural expiry both arrive as game-bus events and both lead into
 * expireEffects, which picks a procedure by comparing the effect's registry identity. Only panic,
 * lust, power of forbidden and flight have procedures; losing any of the other four effects does
 * nothing here.
 */
package net.velmerex.daydream.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.velmerex.daydream.potion.DivineBindingMobEffect;
import net.velmerex.daydream.potion.FlightMobEffect;
import net.velmerex.daydream.potion.HerobrineGlitchMobEffect;
import net.velmerex.daydream.potion.LustMobEffect;
import net.velmerex.daydream.potion.NekoReserveMobEffect;
import net.velmerex.daydream.potion.PanicMobEffect;
import net.velmerex.daydream.potion.PowerOfForbiddenMobEffect;
import net.velmerex.daydream.potion.ReachMobEffect;
import net.velmerex.daydream.procedures.FlightEffectExpiredProcedure;
import net.velmerex.daydream.procedures.LustEffectExpiredProcedure;
import net.velmerex.daydream.procedures.PanicEffectExpiredProcedure;
import net.velmerex.daydream.procedures.PowerOfForbiddenEffectExpiredProcedure;

/**
 * No bus argument means the default game bus, which is where MobEffectEvent is posted.
 */
@EventBusSubscriber
public class DaydreamModMobEffects {
	/**
	 * Declared before the holders so it is initialized before their register calls run.
	 */
	public static final DeferredRegister<MobEffect> REGISTRY = DeferredRegister.create(Registries.MOB_EFFECT, "daydream");
	/**
	 * These holders are also what expireEffects checks against and what the potions wrap.
	 */
	public static final DeferredHolder<MobEffect, MobEffect> PANIC = REGISTRY.register("panic", PanicMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> LUST = REGISTRY.register("lust", LustMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> POWER_OF_FORBIDDEN = REGISTRY.register("power_of_forbidden", PowerOfForbiddenMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> NEKO_RESERVE = REGISTRY.register("neko_reserve", NekoReserveMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> DIVINE_BINDING = REGISTRY.register("divine_binding", DivineBindingMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> FLIGHT = REGISTRY.register("flight", FlightMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> REACH = REGISTRY.register("reach", ReachMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> HEROBRINE_GLITCH = REGISTRY.register("herobrine_glitch", HerobrineGlitchMobEffect::new);

	/**
	 * Covers effects removed before their time runs out; the instance can be null, so the guard
	 * skips the call rather than passing null on.
	 */
	@SubscribeEvent
	public static void onEffectRemoved(MobEffectEvent.Remove event) {
		MobEffectInstance effectInstance = event.getEffectInstance();
		if (effectInstance != null)
			expireEffects(event.getEntity(), effectInstance);
	}

	/**
	 * Covers effects that simply run out of time, using the same dispatch as removal.
	 */
	@SubscribeEvent
	public static void onEffectExpired(MobEffectEvent.Expired event) {
		MobEffectInstance effectInstance = event.getEffectInstance();
		if (effectInstance != null)
			expireEffects(event.getEntity(), effectInstance);
	}

	/**
	 * The else-if chain runs at most one procedure per call, and an effect with no branch falls
	 * through silently, so giving another effect cleanup on loss means adding a branch here.
	 */
	private static void expireEffects(Entity entity, MobEffectInstance effectInstance) {
		if (effectInstance.getEffect().is(PANIC))
			PanicEffectExpiredProcedure.execute(entity);
		else if (effectInstance.getEffect().is(LUST))
			LustEffectExpiredProcedure.execute(entity);
		else if (effectInstance.getEffect().is(POWER_OF_FORBIDDEN))
			PowerOfForbiddenEffectExpiredProcedure.execute(entity);
		else if (effectInstance.getEffect().is(FLIGHT))
			FlightEffectExpiredProcedure.execute(entity);
	}
}
