/*
 * Registers the layer definitions of four entity models on the client mod bus, so each renderer
 * can bake its model from the matching LAYER_LOCATION.
 */
package net.velmerex.daydream.init;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.velmerex.daydream.client.model.BabyNekoModel;
import net.velmerex.daydream.client.model.CrossModel;
import net.velmerex.daydream.client.model.EnergyBombModel;
import net.velmerex.daydream.client.model.ShellModel;

@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class DaydreamModModels {
	@SubscribeEvent
	public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
		// createBodyLayer is passed as a supplier that the game calls when it builds layer
		// definitions; a model whose layer is not registered here cannot be baked.
		event.registerLayerDefinition(BabyNekoModel.LAYER_LOCATION, BabyNekoModel::createBodyLayer);
		event.registerLayerDefinition(EnergyBombModel.LAYER_LOCATION, EnergyBombModel::createBodyLayer);
		event.registerLayerDefinition(ShellModel.LAYER_LOCATION, ShellModel::createBodyLayer);
		event.registerLayerDefinition(CrossModel.LAYER_LOCATION, CrossModel::createBodyLayer);
	}
}
