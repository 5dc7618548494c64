package net.velmerex.daydream.init;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.velmerex.daydream.network.BreedKeyMessage;
import net.velmerex.daydream.network.NightVisionKeyMessage;

/**
 * Client-only key bindings. Each press is sent to the server as a message; the procedures run
 * there for the sending player.
 */
@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD, value = {Dist.CLIENT})
public class DaydreamModKeyMappings {
	/**
	 * While the breed key stays down, the message is sent again every this many client ticks, so
	 * holding the key keeps building progress.
	 */
	private static final int BREED_REPEAT_TICKS = 10;
	public static final KeyMapping BREED_KEY = new KeyMapping("key.daydream.breed", InputConstants.KEY_B, "key.categories.daydream");
	public static final KeyMapping NIGHT_VISION_KEY = new KeyMapping("key.daydream.night_vision", InputConstants.KEY_N, "key.categories.daydream");

	@SubscribeEvent
	public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
		event.register(BREED_KEY);
		event.register(NIGHT_VISION_KEY);
	}

	@EventBusSubscriber({Dist.CLIENT})
	public static class KeyEventListener {
		private static int breedHeldTicks = 0;

		@SubscribeEvent
		public static void onClientTick(ClientTickEvent.Post event) {
			// A key mapping only counts clicks while no screen is open, so typing in chat or using
			// a menu never sends these.
			boolean breedPressed = false;
			while (BREED_KEY.consumeClick())
				breedPressed = true;
			if (breedPressed) {
				PacketDistributor.sendToServer(new BreedKeyMessage());
				breedHeldTicks = 0;
			} else if (BREED_KEY.isDown()) {
				breedHeldTicks++;
				if (breedHeldTicks >= BREED_REPEAT_TICKS) {
					PacketDistributor.sendToServer(new BreedKeyMessage());
					breedHeldTicks = 0;
				}
			} else {
				breedHeldTicks = 0;
			}
			// One message per press; holding the key does not toggle again.
			while (NIGHT_VISION_KEY.consumeClick())
				PacketDistributor.sendToServer(new NightVisionKeyMessage());
		}
	}
}
