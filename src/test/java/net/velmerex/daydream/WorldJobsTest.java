/*
 * Checks the world-generation hooks the mod installs in the shared test level. Its five biomes
 * must come first in the overworld's surface rules and climate parameter list, and the nether must
 * stay untouched. The daydream:bookshelf_loot structure processor, decoded from JSON through its
 * registered codec, must fill chiseled bookshelves and leave other blocks alone. The helpers fetch
 * a generator from the level-stem registry, flatten a surface rule tree into the blocks it can
 * place, and run a processor on one block info.
 */
package net.velmerex.daydream;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonParser;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.JsonOps;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChiseledBookshelfBlock;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.SurfaceRules;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate.StructureBlockInfo;
import net.velmerex.daydream.init.DaydreamModBlocks;
import org.junit.jupiter.api.Test;

class WorldJobsTest {
	static {
		TestGame.level();
	}

	/**
	 * This field initializer runs after the static block above, because static initializers run in
	 * textual order, so the host is already started here.
	 */
	private static final ServerLevel LEVEL = TestGame.level();
	/**
	 * The order matters: entry i of the overworld surface rule sequence must name BIOMES.get(i),
	 * and the climate check maps point indexes onto this list.
	 */
	private static final List<String> BIOMES = List.of("silent_cave", "dream_mire", "land_of_death", "starlit_dunes", "day_dream_forest");

	private static NoiseBasedChunkGenerator generator(ResourceKey<LevelStem> stem) {
		// The cast fails with ClassCastException if the stem's generator is not noise-based.
		return (NoiseBasedChunkGenerator) LEVEL.registryAccess().registryOrThrow(Registries.LEVEL_STEM).get(stem.location()).generator();
	}

	/**
	 * Recursively collects the blocks a rule can place. A block rule gives its block, a test rule
	 * descends only into its then branch and ignores the condition, and a sequence unions all its
	 * children. Any other kind of rule contributes nothing. For example, a sequence of two tests
	 * leading to sand and sandstone gives {sand, sandstone}.
	 */
	private static Set<Block> blocks(Object rule) {
		Set<Block> out = new HashSet<>();
		if (rule instanceof SurfaceRules.BlockRuleSource b)
			out.add(b.resultState().getBlock());
		else if (rule instanceof SurfaceRules.TestRuleSource t)
			out.addAll(blocks(t.thenRun()));
		else if (rule instanceof SurfaceRules.SequenceRuleSource s)
			s.sequence().forEach(r -> out.addAll(blocks(r)));
		return out;
	}

	private static StructureProcessor processor(String json) {
		// Looks up the processor type by id and decodes the JSON with the codec of its map codec.
		// getOrThrow throws when decoding fails, and the chance 1.5 check relies on that.
		return BuiltInRegistries.STRUCTURE_PROCESSOR.get(ResourceLocation.parse("daydream:bookshelf_loot")).codec().codec()
				.parse(JsonOps.INSTANCE, JsonParser.parseString(json)).getOrThrow();
	}

	private static StructureBlockInfo place(StructureProcessor processor, StructureBlockInfo info) {
		// Passes the same info as both the raw and the current block, with the structure origin at
		// BlockPos.ZERO and default placement settings.
		return processor.processBlock(LEVEL, BlockPos.ZERO, info.pos(), info, info, new StructurePlaceSettings());
	}

	private static StructureBlockInfo shelf(int i, CompoundTag nbt) {
		// Each index gets its own position; for example i = 2 gives (14, 64, 6).
		return new StructureBlockInfo(new BlockPos(i * 7, 64, i * 3), Blocks.CHISELED_BOOKSHELF.defaultBlockState(), nbt);
	}

	@Test
	void customBiomesJoinOverworldGeneration() {
		SurfaceRules.SequenceRuleSource rules = assertInstanceOf(SurfaceRules.SequenceRuleSource.class,
				generator(LevelStem.OVERWORLD).generatorSettings().value().surfaceRule());
		// Uses "at least five" because the vanilla rules may follow the mod's five.
		assertTrue(rules.sequence().size() >= 5);
		for (int i = 0; i < 5; i++) {
			// Each of the first five entries must be a biome-conditioned test; any other shape
			// fails this cast.
			SurfaceRules.TestRuleSource rule = (SurfaceRules.TestRuleSource) rules.sequence().get(i);
			SurfaceRules.BiomeConditionSource biome = (SurfaceRules.BiomeConditionSource) rule.ifTrue();
			assertEquals(ResourceLocation.fromNamespaceAndPath("daydream", BIOMES.get(i)), biome.biomes().get(0).location());
		}
		// The first surface, silent_cave, places only ash. The fourth, starlit_dunes, places only
		// sand and sandstone.
		assertEquals(Set.of(DaydreamModBlocks.ASH.get()), blocks(rules.sequence().get(0)));
		assertEquals(Set.of(Blocks.SAND, Blocks.SANDSTONE), blocks(rules.sequence().get(3)));
		List<Pair<Climate.ParameterPoint, Holder<Biome>>> climate = ((MultiNoiseBiomeSource) generator(LevelStem.OVERWORLD).getBiomeSource()).parameters().values();
		// silent_cave has one cave point, the other four a surface and an underground point each
		for (int i = 0; i < 9; i++) {
			ResourceLocation id = climate.get(i).getSecond().unwrapKey().orElseThrow().location();
			// (i + 1) / 2 maps i = 0 to silent_cave, i = 1 and 2 to dream_mire, and so on up to i
			// = 7 and 8 for day_dream_forest. That accounts for nine mod points.
			assertEquals(BIOMES.get((i + 1) / 2), id.getPath());
			assertEquals("daydream", id.getNamespace());
		}
		// Index 9 is the first point after the mod's nine and must already be vanilla.
		assertEquals("plains", climate.get(9).getSecond().unwrapKey().orElseThrow().location().getPath());
	}

	@Test
	void netherGenerationStaysUnchanged() {
		NoiseBasedChunkGenerator nether = generator(LevelStem.NETHER);
		SurfaceRules.SequenceRuleSource rules = (SurfaceRules.SequenceRuleSource) nether.generatorSettings().value().surfaceRule();
		// In this test level the nether has no surface rules and only one climate point, so
		// anything the mod added here would change these sizes.
		assertTrue(rules.sequence().isEmpty());
		List<Pair<Climate.ParameterPoint, Holder<Biome>>> climate = ((MultiNoiseBiomeSource) nether.getBiomeSource()).parameters().values();
		assertEquals(1, climate.size());
	}

	@Test
	void bookshelfLootFillsChiseledBookshelves() {
		// A chance of 1.0 means every chiseled bookshelf this processor sees is filled.
		StructureProcessor processor = processor("{\"chance\": 1.0}");
		Set<String> enchantments = new HashSet<>();
		for (int i = 0; i < 8; i++) {
			StructureBlockInfo out = place(processor, shelf(i, null));
			assertEquals("minecraft:chiseled_bookshelf", out.nbt().getString("id"));
			// Tag type 10 is the NBT compound type, so each list entry is read as one item
			// compound.
			ListTag items = out.nbt().getList("Items", 10);
			for (int j = 0; j < items.size(); j++) {
				CompoundTag tag = items.getCompound(j);
				ItemStack stack = ItemStack.parseOptional(LEVEL.registryAccess(), tag);
				int slot = tag.getByte("Slot");
				// Every slot that holds an item must also have its occupied state property set, so
				// the block's state matches its contents.
				assertTrue(out.state().getValue(ChiseledBookshelfBlock.SLOT_OCCUPIED_PROPERTIES.get(slot)), "slot " + slot);
				// Slots 2 and up may hold only plain books. Slots 0 and 1 hold either a plain book
				// or an enchanted book with exactly one stored enchantment, and that enchantment's
				// namespace is recorded.
				if (slot >= 2) {
					assertTrue(stack.is(Items.BOOK), "slot " + slot);
				} else if (stack.is(Items.ENCHANTED_BOOK)) {
					ItemEnchantments stored = stack.get(DataComponents.STORED_ENCHANTMENTS);
					assertEquals(1, stored.entrySet().size());
					stored.entrySet().forEach(e -> enchantments.add(e.getKey().unwrapKey().orElseThrow().location().getNamespace()));
				} else {
					assertTrue(stack.is(Items.BOOK));
				}
			}
			// Each filled shelf must list at least four items.
			assertTrue(items.size() >= 4);
		}
		// Over the eight shelves, both a mod enchantment and a vanilla enchantment must have
		// turned up.
		assertTrue(enchantments.contains("daydream"));
		assertTrue(enchantments.contains("minecraft"));
	}

	@Test
	void bookshelfLootSparesOtherBlocksAuthoredShelvesAndMissedRolls() {
		StructureProcessor always = processor("{\"chance\": 1.0}");
		StructureBlockInfo stone = new StructureBlockInfo(BlockPos.ZERO, Blocks.STONE.defaultBlockState(), null);
		// A block that is not a chiseled bookshelf comes back as the very same info object.
		assertSame(stone, place(always, stone));
		CompoundTag authored = new CompoundTag();
		ListTag items = new ListTag();
		CompoundTag diamond = new CompoundTag();
		diamond.putString("id", "minecraft:diamond");
		items.add(diamond);
		authored.put("Items", items);
		StructureBlockInfo kept = shelf(1, authored);
		// A shelf whose NBT already lists items is returned unchanged, even with a chance of 1.0.
		assertSame(kept, place(always, kept));
		StructureBlockInfo plain = shelf(2, null);
		// With a chance of 0.0 the roll never fills the shelf, so the same info comes back.
		assertSame(plain, place(processor("{\"chance\": 0.0}"), plain));
		// A chance above 1 is rejected while decoding, so processor() throws instead of returning
		// a processor.
		assertThrows(RuntimeException.class, () -> processor("{\"chance\": 1.5}"));
	}
}
