/*
 * Binds each of the mod's eight entity types to the renderer that draws it, using constructor
 * references that the client calls when it builds its renderers. Registration happens once, on the
 * mod bus, during the client's renderer registration event.
 */
package net.velmerex.daydream.init;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.velmerex.daydream.client.renderer.DreamingCrystalNekoRenderer;
import net.velmerex.daydream.client.renderer.EnergyBombRenderer;
import net.velmerex.daydream.client.renderer.HerobrineRenderer;
import net.velmerex.daydream.client.renderer.LethalityProjectileRenderer;
import net.velmerex.daydream.client.renderer.LoliNekoRenderer;
import net.velmerex.daydream.client.renderer.LostKnightPhase2Renderer;
import net.velmerex.daydream.client.renderer.LostKnightRenderer;
import net.velmerex.daydream.client.renderer.MagicSwordRenderer;

/**
 * Limited to the client because the renderer classes use client-only code, which a dedicated
 * server cannot load.
 */
@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class DaydreamModEntityRenderers {
	@SubscribeEvent
	public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
		// Each .get() resolves a registered entity type, so this event must come after entity
		// registration; a type left unregistered would have no renderer.
		event.registerEntityRenderer(DaydreamModEntities.DREAMING_CRYSTAL_NEKO.get(), DreamingCrystalNekoRenderer::new);
		event.registerEntityRenderer(DaydreamModEntities.ENERGY_BOMB.get(), EnergyBombRenderer::new);
		event.registerEntityRenderer(DaydreamModEntities.LOST_KNIGHT_PHASE_2.get(), LostKnightPhase2Renderer::new);
		event.registerEntityRenderer(DaydreamModEntities.LOST_KNIGHT.get(), LostKnightRenderer::new);
		event.registerEntityRenderer(DaydreamModEntities.LOLI_NEKO.get(), LoliNekoRenderer::new);
		event.registerEntityRenderer(DaydreamModEntities.MAGIC_SWORD.get(), MagicSwordRenderer::new);
		event.registerEntityRenderer(DaydreamModEntities.LETHALITY_PROJECTILE.get(), LethalityProjectileRenderer::new);
		event.registerEntityRenderer(DaydreamModEntities.HEROBRINE.get(), HerobrineRenderer::new);
	}
}
