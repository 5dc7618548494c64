/*
 * Exercises the client side of the mod through TestGame and ClientHost. Each test changes game
 * state, either by sending adaptation data to TestGame.CLIENT_PLAYER or by spawning a Herobrine
 * near that player, then ticks. It then inspects what was recorded: the last GUI frame, the last
 * buffer source and the RenderSystem call log. Every test that changes shared state undoes it in a
 * finally block, by resending empty HUD data, discarding spawned entities or removing effects, and
 * then ticks again. This keeps later tests from seeing that state, because all tests here use the
 * same client player.
 */
package net.velmerex.daydream;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.network.PacketDistributor;
import net.velmerex.daydream.client.ModShaders;
import net.velmerex.daydream.client.model.BabyNekoModel;
import net.velmerex.daydream.client.model.CrossModel;
import net.velmerex.daydream.client.model.EnergyBombModel;
import net.velmerex.daydream.client.model.ShellModel;
import net.velmerex.daydream.entity.HerobrineAvatarEntity;
import net.velmerex.daydream.init.DaydreamModEntities;
import net.velmerex.daydream.init.DaydreamModMobEffects;
import net.velmerex.daydream.network.SyncAdaptationDataPacket;
import org.junit.jupiter.api.Test;
import standin.ClientHost;

class ClientJobsTest {
	static {
		// The static block runs before any test method, so whatever TestGame.level() prepares
		// already exists when the first test sends a packet or reads ClientHost.
		TestGame.level();
	}

	/**
	 * These are the six HUD row names. syncHud sends "adaptation_<row>_stacks" as zero for each of
	 * them, so a test only lists the rows it wants filled.
	 */
	private static final String[] HUD_STACKS = {"armor_type", "armor_source", "armor_category", "weapon_target", "weapon_attribute", "weapon_environment"};

	private static List<String> texts() {
		// Keeps only draws of kind "text" from the most recent GUI frame, in draw order, and drops
		// fills. It reflects only the latest frame, so call it after the tick that rendered what
		// you want to check.
		return ClientHost.lastGui.draws.stream().filter(d -> d.kind().equals("text")).map(GuiGraphics.Draw::text).toList();
	}

	/**
	 * A prefix match, used where a key ends in a varying suffix such as the whisper_ or garble_
	 * messages.
	 */
	private static boolean anyText(String prefix) {
		return texts().stream().anyMatch(t -> t.startsWith(prefix));
	}

	// Sends the HUD data the server would sync: every stack count zero unless given, then the given keys.
	private static void syncHud(int maxStacks, Object... keyValues) {
		CompoundTag tag = new CompoundTag();
		tag.putInt("adaptation_max_stacks", maxStacks);
		for (String row : HUD_STACKS)
			tag.putInt("adaptation_" + row + "_stacks", 0);
		// keyValues alternate key and value. An odd count throws at keyValues[i + 1]. The Java
		// type of each value picks the tag type: 12.6f is stored with putFloat, 3 with putInt and
		// true with putBoolean. Any other value is cast to String, so passing 8 instead of 8f
		// would store an int.
		for (int i = 0; i < keyValues.length; i += 2) {
			String key = "adaptation_" + keyValues[i];
			Object value = keyValues[i + 1];
			if (value instanceof Integer n)
				tag.putInt(key, n);
			else if (value instanceof Float f)
				tag.putFloat(key, f);
			else if (value instanceof Boolean b)
				tag.putBoolean(key, b);
			else
				tag.putString(key, (String) value);
		}
		// The single tick lets the client handle the packet and draw a frame, which texts() then
		// reads from ClientHost.lastGui.
		PacketDistributor.sendToPlayer(TestGame.CLIENT_PLAYER, new SyncAdaptationDataPacket(tag));
		TestGame.tick(1);
	}

	private static boolean requested(ResourceLocation texture, ShaderInstance shader) {
		// A null shader matches any shader. Otherwise the shader is compared by identity, not with
		// equals.
		return ClientHost.lastBuffers.requested.stream().anyMatch(t -> texture.equals(t.texture()) && (shader == null || t.shader() == shader));
	}

	private static boolean shaderDrawn(ShaderInstance shader) {
		// c[0] holds the call name and c[1] the shader, compared by identity.
		return RenderSystem.CALLS.stream().anyMatch(c -> c[0].equals("draw") && c[1] == shader);
	}

	@Test
	void adaptationHudDrawsSyncedRows() {
		try {
			syncHud(10, "armor_type", "fire", "armor_type_stacks", 3, "armor_type_reduction", 12.6f, "armor_complete", true,
					"weapon_target", "zombie", "weapon_target_stacks", 2, "weapon_target_bonus", 8f);
			List<String> texts = texts();
			assertTrue(texts.contains("daydream.hud.adaptation.armor.title"));
			// The synced reduction of 12.6 shows as a whole 13, not 12.
			assertTrue(texts.contains("daydream.hud.adaptation.type:fire 3/10 -13%"));
			// The category row was sent with no name and 0 stacks. It still prints with the none
			// key and 0/10, because the type stacks have already opened the armour block.
			assertTrue(texts.contains("daydream.hud.adaptation.category:daydream.hud.adaptation.none 0/10 -0%"));
			assertTrue(texts.contains("daydream.hud.adaptation.complete"));
			assertTrue(texts.contains("daydream.hud.adaptation.weapon.title"));
			assertTrue(texts.contains("daydream.hud.adaptation.target:zombie 2/10 +8%"));
			GuiGraphics.Draw title = ClientHost.lastGui.draws.stream().filter(d -> "daydream.hud.adaptation.armor.title".equals(d.text())).findFirst().orElseThrow();
			assertEquals(4, title.x0());
			assertEquals(4, title.y0());
			assertEquals(0x00FFFF, title.color());
		} finally {
			// Resets every row to zero and clears armor_complete, so the complete line from this
			// test does not appear in a later HUD test.
			syncHud(0, "armor_complete", false);
		}
	}

	@Test
	void adaptationHudShowsOnlyFilledBlocks() {
		try {
			// category stacks alone do not open the armour block
			syncHud(10, "armor_category", "undead", "armor_category_stacks", 4, "weapon_environment", "active",
					"weapon_environment_stacks", 1, "weapon_environment_bonus", 5f);
			assertFalse(anyText("daydream.hud.adaptation.armor.title"));
			assertTrue(texts().contains("daydream.hud.adaptation.environment:active 1/10 +5%"));
			// With max stacks 0, even a row that has a stack draws nothing. No text at all starts
			// with the adaptation prefix, titles included.
			syncHud(0, "weapon_environment_stacks", 1);
			assertFalse(anyText("daydream.hud.adaptation"));
		} finally {
			syncHud(0);
		}
	}

	@Test
	void herobrineGlitchesScreenHudAndRenders() {
		ServerPlayer dev = TestGame.CLIENT_PLAYER;
		// Spawned at offset 6, close enough for the proximity overlay. The next test uses 60 to
		// stay out of range.
		HerobrineAvatarEntity boss = TestGame.spawn(DaydreamModEntities.HEROBRINE.get(), dev, 6, 0);
		dev.addEffect(new MobEffectInstance(DaydreamModMobEffects.HEROBRINE_GLITCH, 200));
		try {
			TestGame.tick(1);
			// proximity overlay: whispers and the red edge bar
			assertTrue(anyText("message.daydream.herobrine.whisper_"));
			// The fill must run from x 0 to 3, be pure red, and have a nonzero alpha. Shifting
			// with >>> 24 keeps the alpha byte unsigned; with >> an alpha above 0x7F would read as
			// negative.
			assertTrue(ClientHost.lastGui.draws.stream().anyMatch(d -> d.kind().equals("fill") && d.x0() == 0 && d.x1() == 3 && (d.color() & 0xFFFFFF) == 0xFF0000 && d.color() >>> 24 > 0));
			// HUD corruption: vanilla bars hidden, garble drawn, the GUI tinted
			assertFalse(ClientHost.renderedLayers.contains(VanillaGuiLayers.HOTBAR));
			assertFalse(ClientHost.renderedLayers.contains(VanillaGuiLayers.PLAYER_HEALTH));
			// Only some vanilla layers are hidden; the crosshair still renders.
			assertTrue(ClientHost.renderedLayers.contains(VanillaGuiLayers.CROSSHAIR));
			assertTrue(anyText("message.daydream.herobrine.garble_"));
			assertTrue(RenderSystem.CALLS.stream().anyMatch(c -> c[0].equals("setShaderColor") && (float) c[2] < 1f));
			// screen pass: the frame copied with the blit shader, drawn back through the glitch shader
			assertTrue(shaderDrawn(ModShaders.HEROBRINE_BLIT));
			assertTrue(shaderDrawn(ModShaders.HEROBRINE_SCREEN_GLITCH));
			// The uniform is read after the frame, so it holds the intensity the last glitch pass
			// used.
			assertTrue(ModShaders.HEROBRINE_SCREEN_GLITCH.safeGetUniform("Intensity").getValues()[0] > 0.45f);
			// renderers: glitch body, eyes layer, the sword through its own renderer
			assertTrue(requested(ResourceLocation.parse("daydream:textures/entities/herobrine64.png"), ModShaders.HEROBRINE_GLITCH));
			assertTrue(requested(ResourceLocation.parse("daydream:textures/entities/herobrine_eyes.png"), null));
			assertTrue(requested(ResourceLocation.parse("daydream:textures/item/herobrine_sword.png"), ModShaders.HEROBRINE_GLITCH));
		} finally {
			boss.discard();
			dev.removeEffect(DaydreamModMobEffects.HEROBRINE_GLITCH);
			// This tick lets the client drop the boss and the effect before the next test reads
			// the GUI.
			TestGame.tick(1);
		}
	}

	@Test
	void herobrineVisualsRestFarAwayButStaticOnDodgeAndShowWhenInvisible() {
		ServerPlayer dev = TestGame.CLIENT_PLAYER;
		HerobrineAvatarEntity boss = TestGame.spawn(DaydreamModEntities.HEROBRINE.get(), dev, 60, 0);
		try {
			TestGame.tick(1);
			assertFalse(anyText("message.daydream.herobrine."));
			assertTrue(ClientHost.renderedLayers.contains(VanillaGuiLayers.HOTBAR));
			assertFalse(shaderDrawn(ModShaders.HEROBRINE_SCREEN_GLITCH));
			// a dodge, even out of range, bursts static over the screen
			Zombie zombie = TestGame.spawn(EntityType.ZOMBIE, boss, 2, 0);
			// Dodges are not certain on a single hit, so the boss is hit up to 200 times until its
			// dodge count moves. The assertion after the loop fails if no dodge happened.
			for (int i = 0; i < 200 && boss.getDodgeCount() == 0; i++)
				boss.hurt(TestGame.level().damageSources().mobAttack(zombie), 1f);
			zombie.discard();
			assertTrue(boss.getDodgeCount() > 0);
			TestGame.tick(1);
			// The static burst shows up as at least 400 fill draws in the next frame, even though
			// the boss is 60 away.
			assertTrue(ClientHost.lastGui.draws.stream().filter(d -> d.kind().equals("fill")).count() >= 400);
			// close and invisible: "I see you", and no body drawn
			boss.moveTo(dev.getX() + 10, dev.getY(), dev.getZ(), 0, 0);
			boss.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, 200));
			TestGame.tick(1);
			assertTrue(texts().contains("message.daydream.herobrine.i_see_you"));
			// A null shader accepts any shader here, so the invisible body texture must not be
			// requested at all.
			assertFalse(requested(ResourceLocation.parse("daydream:textures/entities/herobrine64.png"), null));
			assertTrue(shaderDrawn(ModShaders.HEROBRINE_SCREEN_GLITCH));
		} finally {
			boss.discard();
			TestGame.tick(1);
		}
	}

	@Test
	void everyEntityTypeHasItsRendererAndLayers() {
		Minecraft mc = Minecraft.getInstance();
		int types = 0;
		// Only entity types in the daydream namespace are counted and rendered; vanilla types are
		// skipped.
		for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
			ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(type);
			if (!id.getNamespace().equals("daydream"))
				continue;
			types++;
			assertNotNull(mc.getEntityRenderDispatcher().renderers.get(type), id.toString());
			Entity entity = type.create(mc.level);
			// Each entity gets a fresh buffer source, so requested lists only what that one
			// entity's renderer asked for.
			MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
			mc.getEntityRenderDispatcher().render(entity, 0, 0, 0, 0f, 0f, new PoseStack(), buffers, LightTexture.FULL_BRIGHT);
			assertFalse(buffers.requested.isEmpty(), id.toString());
		}
		// The exact count is 9, so this number must change whenever a daydream entity type is
		// added or removed.
		assertEquals(9, types);
		// Each of these model layers must be registered among the entity model roots, or the check
		// fails with the layer's name.
		for (ModelLayerLocation layer : List.of(BabyNekoModel.LAYER_LOCATION, EnergyBombModel.LAYER_LOCATION, ShellModel.LAYER_LOCATION, CrossModel.LAYER_LOCATION))
			assertTrue(mc.getEntityModels().roots.containsKey(layer), layer.toString());
	}
}
