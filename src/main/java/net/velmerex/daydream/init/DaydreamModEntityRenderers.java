package net.velmerex.daydream.init;

import net.minecraft.world.entity.EntityType;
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
 * Registered only on the client dist, so the server never loads these renderer classes.
 */
@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class DaydreamModEntityRenderers {
	@SubscribeEvent
	public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
		// The raw EntityType cast drops the type parameter, so the compiler does not check the
		// renderer against the entity. A mismatch would only show at runtime.
		event.registerEntityRenderer((EntityType) DaydreamModEntities.DREAMING_CRYSTAL_NEKO.get(), DreamingCrystalNekoRenderer::new);
		event.registerEntityRenderer((EntityType) DaydreamModEntities.ENERGY_BOMB.get(), EnergyBombRenderer::new);
		event.registerEntityRenderer((EntityType) DaydreamModEntities.LOST_KNIGHT_PHASE_2.get(), LostKnightPhase2Renderer::new);
		event.registerEntityRenderer((EntityType) DaydreamModEntities.LOST_KNIGHT.get(), LostKnightRenderer::new);
		event.registerEntityRenderer((EntityType) DaydreamModEntities.LOLI_NEKO.get(), LoliNekoRenderer::new);
		event.registerEntityRenderer((EntityType) DaydreamModEntities.MAGIC_SWORD.get(), MagicSwordRenderer::new);
		event.registerEntityRenderer((EntityType) DaydreamModEntities.LETHALITY_PROJECTILE.get(), LethalityProjectileRenderer::new);
		event.registerEntityRenderer((EntityType) DaydreamModEntities.HEROBRINE.get(), HerobrineRenderer::new);
	}
}
