/*
 * Registers three sound events, each using the same name for its registry entry and its sound
 * location in the "daydream" namespace.
 */
package net.velmerex.daydream.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class DaydreamModSounds {
	public static final DeferredRegister<SoundEvent> REGISTRY = DeferredRegister.create(Registries.SOUND_EVENT, "daydream");
	/**
	 * A variable-range event's hearing distance grows with the volume it is played at instead of
	 * being fixed; the location "daydream:meowmeow" must match the registered name.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> MEOWMEOW = REGISTRY.register("meowmeow", () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("daydream", "meowmeow")));
	public static final DeferredHolder<SoundEvent, SoundEvent> HEROISM = REGISTRY.register("heroism", () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("daydream", "heroism")));
	public static final DeferredHolder<SoundEvent, SoundEvent> AUTOCANNON_FIRE = REGISTRY.register("autocannon_fire", () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("daydream", "autocannon_fire")));
}
