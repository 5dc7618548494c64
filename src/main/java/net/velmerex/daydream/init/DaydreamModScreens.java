package net.velmerex.daydream.init;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.velmerex.daydream.client.gui.ResearchGuiScreen;

/**
 * Client only: ties each menu type to the screen that shows it.
 */
@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class DaydreamModScreens {
	@SubscribeEvent
	public static void clientLoad(RegisterMenuScreensEvent event) {
		event.register(DaydreamModMenus.RESEARCH_GUI.get(), ResearchGuiScreen::new);
	}
}
