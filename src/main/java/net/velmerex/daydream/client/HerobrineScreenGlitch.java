package net.velmerex.daydream.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.blaze3d.vertex.VertexSorting;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ShaderInstance;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.velmerex.daydream.entity.HerobrineAvatarEntity;
import net.velmerex.daydream.init.DaydreamModMobEffects;

import org.joml.Matrix4f;

/**
 * Distance-driven whole-screen glitch. The closer the nearest Herobrine avatar
 * (from {@link HerobrineProximity}), the stronger the effect; having the
 * Herobrine glitch effect adds to it.
 *
 * <p>After the level is drawn, the frame is copied into a scratch target with
 * {@link ModShaders#HEROBRINE_BLIT}, then drawn back onto the main target
 * through {@link ModShaders#HEROBRINE_SCREEN_GLITCH}. The pass is skipped while
 * an Iris/Oculus shader pack is active.
 */
@EventBusSubscriber(value = Dist.CLIENT, bus = EventBusSubscriber.Bus.GAME, modid = "daydream")
public class HerobrineScreenGlitch {
	/** Lazily sized to the main target; the glitch shader samples this copy so it
	 * never reads the texture it is writing to. */
	private static RenderTarget scratchTarget;

	@SubscribeEvent
	public static void onRenderLevelStage(RenderLevelStageEvent event) {
		// Runs once per frame, after the whole level is drawn.
		if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL)
			return;
		var mc = Minecraft.getInstance();
		if (mc.level == null || mc.player == null || ModShaders.HEROBRINE_SCREEN_GLITCH == null)
			return;
		// Skip while a shader pack is active.
		if (ShaderPackDetector.isShaderPackActive())
			return;

		HerobrineAvatarEntity boss = HerobrineProximity.nearestBoss(mc);
		// Must follow nearestBoss, which fills in the value read here.
		double best = HerobrineProximity.cachedDistSqr();

		// Intensity: 0 at/beyond 48 blocks, ramping up to 1 at his position.
		float intensity = 0f;
		if (boss != null) {
			double dist = Math.sqrt(best);
			if (dist <= 48.0) {
				intensity = (float) Math.max(0.0, 1.0 - dist / 48.0);
				// The curve is 0 at 48 blocks and 1 at distance 0, e.g. 24 blocks gives 0.5, then
				// 0.25 * 1.3 = 0.325.
				intensity = intensity * intensity * (1.6f - 0.6f * intensity); // smooth + biased up close
				// An invisible avatar strengthens the effect by 1.6×, capped at 1.
				if (boss.isInvisible())
					intensity = Math.min(1.0f, intensity * 1.6f);
			}
		}

		// The glitch effect on the player floods the screen too.
		if (mc.player.hasEffect(DaydreamModMobEffects.HEROBRINE_GLITCH))
			intensity = Math.min(1.0f, intensity + 0.45f);

		// Near-zero intensity skips both passes and leaves the frame untouched.
		if (intensity < 0.02f)
			return;

		var mainTarget = mc.getMainRenderTarget();
		int w = mainTarget.width;
		int h = mainTarget.height;
		if (ModShaders.HEROBRINE_BLIT == null)
			return;
		if (scratchTarget == null) {
			// Colour only, no depth buffer; only the frame's colour is copied.
			scratchTarget = new TextureTarget(w, h, false, Minecraft.ON_OSX);
		} else if (scratchTarget.width != w || scratchTarget.height != h) {
			// Follows window resizes so both passes cover the same pixel area.
			scratchTarget.resize(w, h, Minecraft.ON_OSX);
		}

		// Copy the finished frame into the scratch target with the plain blit shader.
		scratchTarget.bindWrite(false);
		// The copy must come first: drawing the main target through the glitch shader directly
		// would sample the texture being written.
		RenderSystem.setShader(() -> ModShaders.HEROBRINE_BLIT);
		drawFullscreenQuad(mainTarget, w, h);
		// Draw it back onto the main target through the glitch shader.
		mainTarget.bindWrite(false);
		ShaderInstance shader = ModShaders.HEROBRINE_SCREEN_GLITCH;
		// Set on the instance before it becomes the active shader for the quad.
		shader.safeGetUniform("Intensity").set(intensity);
		RenderSystem.setShader(() -> shader);
		drawFullscreenQuad(scratchTarget, w, h);

		// Leave depth state safe for whatever renders after this point.
		RenderSystem.enableDepthTest();
		RenderSystem.depthMask(true);
	}

	/** Screen-space fullscreen quad sampling {@code source}, drawn flipped so a
	 * framebuffer's bottom-up texture comes out right-side up. */
	private static void drawFullscreenQuad(RenderTarget source, int w, int h) {
		// Ortho projection so the quad covers the screen exactly whatever the
		// world camera matrices left behind.
		Matrix4f proj = new Matrix4f().setOrtho(0f, w, h, 0f, -1f, 1f);
		RenderSystem.setProjectionMatrix(proj, VertexSorting.ORTHOGRAPHIC_Z);
		// Depth off and blend off, so the quad replaces every pixel whatever the scene depth or
		// alpha.
		RenderSystem.disableDepthTest();
		RenderSystem.depthMask(false);
		RenderSystem.disableBlend();
		RenderSystem.setShaderTexture(0, source.getColorTextureId());

		Tesselator tess = Tesselator.getInstance();
		BufferBuilder bb = tess.begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX_COLOR);
		// Screen top (y = 0) takes v = 1, because the ortho projection puts y down while
		// framebuffer textures run bottom-up.
		bb.addVertex(0, 0, 0).setUv(0, 1).setColor(1f, 1f, 1f, 1f);
		bb.addVertex(w, 0, 0).setUv(1, 1).setColor(1f, 1f, 1f, 1f);
		bb.addVertex(w, h, 0).setUv(1, 0).setColor(1f, 1f, 1f, 1f);
		bb.addVertex(0, h, 0).setUv(0, 0).setColor(1f, 1f, 1f, 1f);
		BufferUploader.drawWithShader(bb.buildOrThrow());
	}
}
