package net.velmerex.daydream.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import java.io.IOException;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterShadersEvent;

/**
 * Registers the Herobrine corruption shaders from the {@code daydream} namespace.
 */
@EventBusSubscriber(value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD, modid = "daydream")
public class ModShaders {
	/** Entity corruption shader (NEW_ENTITY vertex format). */
	public static ShaderInstance HEROBRINE_GLITCH;

	/**
	 * Distance-driven whole-screen corruption used by {@link HerobrineScreenGlitch}.
	 */
	public static ShaderInstance HEROBRINE_SCREEN_GLITCH;

	/**
	 * POSITION_TEX_COLOR copy pass for {@link HerobrineScreenGlitch}: blits the
	 * rendered frame into a scratch target before {@link #HEROBRINE_SCREEN_GLITCH}
	 * draws it back, so the shader can sample the frame without reading the
	 * very texture it writes.
	 */
	public static ShaderInstance HEROBRINE_BLIT;

	/**
	 * Runs on the MOD bus. The IOException comes from ShaderInstance when a shader's resources
	 * fail to load.
	 */
	@SubscribeEvent
	public static void registerShaders(RegisterShadersEvent event) throws IOException {
		// The static fields are set only in these callbacks and stay null until registration
		// finishes, so readers must check for null.
		event.registerShader(new ShaderInstance(event.getResourceProvider(),
				ResourceLocation.fromNamespaceAndPath("daydream", "herobrine_glitch"),
				DefaultVertexFormat.NEW_ENTITY), shader -> HEROBRINE_GLITCH = shader);
		// POSITION_TEX_COLOR must match the vertices drawFullscreenQuad builds; the blit pass
		// below uses the same format for the same quad.
		event.registerShader(new ShaderInstance(event.getResourceProvider(),
				ResourceLocation.fromNamespaceAndPath("daydream", "herobrine_screen_glitch"),
				DefaultVertexFormat.POSITION_TEX_COLOR),
				shader -> HEROBRINE_SCREEN_GLITCH = shader);
		event.registerShader(new ShaderInstance(event.getResourceProvider(),
				ResourceLocation.fromNamespaceAndPath("daydream", "herobrine_blit"),
				DefaultVertexFormat.POSITION_TEX_COLOR),
				shader -> HEROBRINE_BLIT = shader);
	}
}
