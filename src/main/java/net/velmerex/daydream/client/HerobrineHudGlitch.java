package net.velmerex.daydream.client;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.velmerex.daydream.init.DaydreamModMobEffects;

/**
 * Corrupted HUD while the player has the Herobrine glitch effect.
 *
 * <p>The vanilla HUD layers listed in {@link #HIDDEN_LAYERS} are cancelled, the
 * whole GUI shakes and is tinted red, and garbled blocks of obfuscated text and
 * static are drawn where those HUD elements would normally sit.
 */
@EventBusSubscriber(value = Dist.CLIENT, bus = EventBusSubscriber.Bus.GAME, modid = "daydream")
public class HerobrineHudGlitch {
	private static final String[] GARBLE = {"message.daydream.herobrine.garble_0",
			"message.daydream.herobrine.garble_1", "message.daydream.herobrine.garble_2",
			"message.daydream.herobrine.garble_3", "message.daydream.herobrine.garble_4",
			"message.daydream.herobrine.garble_5", "message.daydream.herobrine.garble_6"};

	/** Vanilla HUD layers hidden while the effect is active. */
	private static final Set<ResourceLocation> HIDDEN_LAYERS = Set.of(VanillaGuiLayers.PLAYER_HEALTH,
			VanillaGuiLayers.ARMOR_LEVEL, VanillaGuiLayers.FOOD_LEVEL, VanillaGuiLayers.AIR_LEVEL,
			VanillaGuiLayers.VEHICLE_HEALTH, VanillaGuiLayers.EXPERIENCE_BAR,
			VanillaGuiLayers.EXPERIENCE_LEVEL, VanillaGuiLayers.HOTBAR, VanillaGuiLayers.JUMP_METER,
			VanillaGuiLayers.EFFECTS, VanillaGuiLayers.SELECTED_ITEM_NAME);

	/** Z offset that lifts the garbled overlay above the rest of the HUD. */
	private static final float Z_ABOVE_HUD = 6000f;

	/** Set in Pre when the pose was pushed, so Post knows to pop it. */
	private static boolean posePushed = false;

	/** True while the local player has the Herobrine glitch effect. */
	public static boolean isActive() {
		var mc = Minecraft.getInstance();
		return mc.player != null && mc.player.hasEffect(DaydreamModMobEffects.HEROBRINE_GLITCH);
	}

	/** Cancel the hidden vanilla HUD layers while the effect is active. */
	@SubscribeEvent
	public static void onRenderGuiLayer(RenderGuiLayerEvent.Pre event) {
		if (isActive() && HIDDEN_LAYERS.contains(event.getName()))
			event.setCanceled(true);
	}

	@SubscribeEvent
	public static void onRenderGuiPre(RenderGuiEvent.Pre event) {
		var mc = Minecraft.getInstance();
		if (mc.level == null || mc.player == null || !isActive())
			return;

		var g = event.getGuiGraphics();
		// Seeding from gameTime / 2 holds the shake for two ticks and keeps it steady across the
		// frames between, e.g. ticks 10 and 11 both seed 5 * 31337 + 7.
		var r = RandomSource.create(mc.level.getGameTime() / 2 * 31337L + 7);

		// A tremor on the whole GUI, and a slight drain of green and blue for a red tint.
		g.pose().pushPose();
		// Offset of up to ±2.5 GUI pixels horizontally and ±2 vertically.
		g.pose().translate((r.nextFloat() - 0.5f) * 5f, (r.nextFloat() - 0.5f) * 4f, 0f);
		// b lies in (0.88, 1]; blue is scaled a further 5% below green, so the tint leans red.
		float b = 1f - r.nextFloat() * 0.12f;
		RenderSystem.setShaderColor(1f, b, b * 0.95f, 1f);
		// Set only after the push, so Post pops exactly what Pre pushed.
		posePushed = true;
	}

	@SubscribeEvent
	public static void onRenderGuiPost(RenderGuiEvent.Post event) {
		var mc = Minecraft.getInstance();
		var g = event.getGuiGraphics();
		// Reset the tint and undo the shake from Pre.
		RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
		// Keyed on the flag, not isActive(), because the effect can end between Pre and Post and
		// the pushed pose must still be popped.
		if (posePushed) {
			posePushed = false;
			g.pose().popPose();
		}

		if (mc.level == null || mc.player == null || !isActive())
			return;

		renderGarbledHud(g, mc);
	}

	private static void renderGarbledHud(GuiGraphics g, Minecraft mc) {
		int w = mc.getWindow().getGuiScaledWidth();
		int h = mc.getWindow().getGuiScaledHeight();
		// A different seed from the shake, but the same two-tick rhythm. The call order below
		// fixes which random values each region draws, so reordering calls changes the pattern.
		var r = RandomSource.create(mc.level.getGameTime() / 2 * 10007L + 31L);
		Font font = mc.font;

		// Lift everything below above the rest of the HUD.
		g.pose().pushPose();
		g.pose().translate(0, 0, Z_ABOVE_HUD);

		// ── bottom HUD area ──────────────────────────────────────────────────
		int hbL = w / 2 - 91;
		// The hotbar is 182 GUI pixels wide and centred, e.g. w = 480 gives 149..331.
		int hbR = w / 2 + 91;
		garbleRegion(g, r, font, hbL, h - 22, hbR, h); // hotbar row
		garbleRegion(g, r, font, hbL - 26, h - 23, hbL, h); // offhand slot
		garbleRegion(g, r, font, hbL - 90, h - 49, hbL, h - 30); // left of the hotbar
		garbleRegion(g, r, font, hbR, h - 49, hbR + 80, h - 30); // right of the hotbar
		garbleRegion(g, r, font, hbL, h - 29, hbR, h - 24); // experience bar
		garbleRegion(g, r, font, w / 2 - 20, h - 36, w / 2 + 20, h - 26); // experience level
		// Status effect icons in the top right corner.
		int fxCount = mc.player.getActiveEffects().size();
		// No effects means no box. At most 8 rows of 26 pixels are covered, e.g. 3 effects cover y
		// 2..80.
		if (fxCount > 0)
			garbleRegion(g, r, font, w - 27, 2, w, 2 + Math.min(fxCount, 8) * 26);

		// ── occasional signal-loss flash ─────────────────────────────────────
		if (r.nextInt(5) == 0) {
			// Shown in roughly one two-tick window in five.
			Component big = Component.translatable("message.daydream.herobrine.signal_lost")
					.withStyle(ChatFormatting.BOLD, ChatFormatting.OBFUSCATED);
			g.drawString(font, big, w / 2 - font.width(big) / 2, h - 18, 0xFFFF2020);
		}

		// Matches the push that lifted the overlay by Z_ABOVE_HUD.
		g.pose().popPose();
	}

	/**
	 * Draw one corrupted rectangle: usually a dark fill, plus obfuscated text in
	 * tall regions or thin gray bars in short ones.
	 */
	private static void garbleRegion(GuiGraphics g, RandomSource r, Font font, int x0, int y0, int x1,
			int y1) {
		// Empty or inverted regions draw nothing and consume no random values.
		if (x1 <= x0 || y1 <= y0)
			return;
		// Roughly 17 in 20 regions get a semi-transparent dark fill.
		if (r.nextInt(20) < 17)
			g.fill(x0, y0, x1, y1, 0xC0101010);
		int height = y1 - y0;
		if (height >= 10) {
			// Obfuscated garble text at random spots inside the region.
			int n = 1 + r.nextInt(2);
			for (int i = 0; i < n; i++) {
				String s = GARBLE[r.nextInt(GARBLE.length)];
				// The 30-pixel margin leaves room for the text. max(1, …) keeps the bound
				// positive, so regions 30 or fewer pixels wide put text at x0.
				int x = x0 + r.nextInt(Math.max(1, x1 - x0 - 30));
				// Keeps a 9-pixel line inside the region; a height of 10 leaves only y0.
				int y = y0 + r.nextInt(Math.max(1, height - 9));
				// 1 in 4 red, 3 in 8 white, 3 in 8 gray.
				int c = r.nextInt(4) == 0 ? 0xFFFF5050 : r.nextInt(2) == 0 ? 0xFFFFFFFF : 0xFF909090;
				g.drawString(font, Component.translatable(s).withStyle(ChatFormatting.OBFUSCATED), x, y, c);
			}
		} else {
			// Too short for text: thin gray static bars.
			int dots = 1 + r.nextInt(2);
			for (int i = 0; i < dots; i++) {
				int x = x0 + r.nextInt(Math.max(1, x1 - x0 - 2));
				// Bars are 2 pixels wide, clipped at x1.
				g.fill(x, y0, Math.min(x1, x + 2), y1, 0xFF808080);
			}
		}
	}
}
