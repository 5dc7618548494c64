/*
 * Registers two potions, each wrapping a single instance of one of this mod's custom effects.
 */
package net.velmerex.daydream.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.alchemy.Potion;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class DaydreamModPotions {
	public static final DeferredRegister<Potion> REGISTRY = DeferredRegister.create(Registries.POTION, "daydream");
	/**
	 * The arguments are 3600 ticks (3 minutes at 20 ticks per second), amplifier 0 (level I), not
	 * ambient, with particles shown; the DeferredHolder is itself a Holder, so it can be passed
	 * straight in.
	 */
	public static final DeferredHolder<Potion, Potion> FORBIDDEN_POWER = REGISTRY.register("forbidden_power", () -> new Potion(new MobEffectInstance(DaydreamModMobEffects.POWER_OF_FORBIDDEN, 3600, 0, false, true)));
	public static final DeferredHolder<Potion, Potion> CREATIVE_FLIGHT = REGISTRY.register("creative_flight", () -> new Potion(new MobEffectInstance(DaydreamModMobEffects.FLIGHT, 3600, 0, false, true)));
}
