package net.velmerex.daydream.init;

import net.minecraft.world.level.GameRules;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)
public class DaydreamModGameRules {
	/**
	 * Null until common setup has run, so reading it earlier gives no key.
	 */
	public static GameRules.Key<GameRules.BooleanValue> DO_ARMOR_EXPLODE;

	@SubscribeEvent
	public static void registerGameRules(FMLCommonSetupEvent event) {
		// New worlds start with this rule off. Common setup runs in parallel with other mods, so the
		// rule is registered as queued work on the main thread.
		event.enqueueWork(() -> DO_ARMOR_EXPLODE = GameRules.register("doArmorExplode", GameRules.Category.PLAYER, GameRules.BooleanValue.create(false)));
	}
}
