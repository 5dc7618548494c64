package net.velmerex.daydream.init;

import java.util.Optional;

import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.DropExperienceBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.PressurePlateBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.StandingSignBlock;
import net.minecraft.world.level.block.WallSignBlock;
import net.minecraft.world.level.block.grower.TreeGrower;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.WoodType;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.velmerex.daydream.block.BloodDiamondBlockBlock;
import net.velmerex.daydream.block.EdenOakPlankBlock;
import net.velmerex.daydream.block.ResearchBenchBlock;

/**
 * Block register for the "daydream" namespace. Every field is typed DeferredBlock<Block>, which is
 * what DaydreamModItems.block() and the eden oak list in EdenOakFungalPurge take. The ids of the
 * eden oak log, plank, stairs and slab are also looked up by name by the fungal purge, so they
 * must stay as they are.
 */
public class DaydreamModBlocks {
	public static final DeferredRegister.Blocks REGISTRY = DeferredRegister.createBlocks("daydream");
	public static final DeferredBlock<Block> RESEARCH_BENCH = REGISTRY.register("research_bench", ResearchBenchBlock::new);
	public static final DeferredBlock<Block> SOUL_STEEL_BLOCK = REGISTRY.register("soul_steel_block", () -> new Block(BlockBehaviour.Properties.of().sound(SoundType.METAL).strength(5f, 6f).requiresCorrectToolForDrops()));
	public static final DeferredBlock<Block> STRIPPED_EDEN_OAK_LOG = REGISTRY.register("stripped_eden_oak_log", () -> new RotatedPillarBlock(BlockBehaviour.Properties.of().sound(SoundType.WOOD).strength(2f).ignitedByLava()));
	public static final DeferredBlock<Block> EDEN_OAK_LOG = REGISTRY.register("eden_oak_log", () -> new RotatedPillarBlock(BlockBehaviour.Properties.of().sound(SoundType.WOOD).strength(2f).ignitedByLava()));
	public static final DeferredBlock<Block> EDEN_OAK_LEAVES = REGISTRY.register("eden_oak_leaves", () -> new LeavesBlock(BlockBehaviour.Properties.of().sound(SoundType.GRASS).strength(0.2f).noOcclusion()));
	public static final DeferredBlock<Block> EDEN_OAK_PLANK = REGISTRY.register("eden_oak_plank", EdenOakPlankBlock::new);
	/**
	 * The grower names no tree feature, so bone meal and random ticks never grow a tree; the
	 * sapling is placed and broken like any other.
	 */
	public static final DeferredBlock<Block> EDEN_OAK_SAPLING = REGISTRY.register("eden_oak_sapling", () -> new SaplingBlock(new TreeGrower("eden_oak", Optional.empty(), Optional.empty(), Optional.empty()), BlockBehaviour.Properties.of().sound(SoundType.GRASS).noCollission().randomTicks().instabreak()));
	/**
	 * Same as the plain leaves, but giving off light level 10.
	 */
	public static final DeferredBlock<Block> GLOWING_EDEN_OAK_LEAVES = REGISTRY.register("glowing_eden_oak_leaves", () -> new LeavesBlock(BlockBehaviour.Properties.of().sound(SoundType.GRASS).strength(0.2f).noOcclusion().lightLevel(s -> 10)));
	public static final DeferredBlock<Block> EDEN_OAK_FENCE = REGISTRY.register("eden_oak_fence", () -> new FenceBlock(BlockBehaviour.Properties.of().sound(SoundType.WOOD).strength(2f, 3f).ignitedByLava()));
	public static final DeferredBlock<Block> EDEN_OAK_FENCE_GATE = REGISTRY.register("eden_oak_fence_gate", () -> new FenceGateBlock(WoodType.OAK, BlockBehaviour.Properties.of().sound(SoundType.WOOD).strength(2f, 3f).ignitedByLava()));
	public static final DeferredBlock<Block> EDEN_OAK_PRESSURE_PLATE = REGISTRY.register("eden_oak_pressure_plate", () -> new PressurePlateBlock(BlockSetType.OAK, BlockBehaviour.Properties.of().sound(SoundType.WOOD).strength(0.5f).noCollission().ignitedByLava()));
	public static final DeferredBlock<Block> EDEN_OAK_SLAB = REGISTRY.register("eden_oak_slab", () -> new SlabBlock(BlockBehaviour.Properties.of().sound(SoundType.WOOD).strength(2f, 3f).ignitedByLava()));
	/**
	 * The planks are registered above, so their state can be read when this supplier runs.
	 */
	public static final DeferredBlock<Block> EDEN_OAK_STAIRS = REGISTRY.register("eden_oak_stairs", () -> new StairBlock(EDEN_OAK_PLANK.get().defaultBlockState(), BlockBehaviour.Properties.of().sound(SoundType.WOOD).strength(2f, 3f).ignitedByLava()));
	/**
	 * Stays pressed for 30 ticks, like a wooden button.
	 */
	public static final DeferredBlock<Block> EDEN_OAK_BUTTON = REGISTRY.register("eden_oak_button", () -> new ButtonBlock(BlockSetType.OAK, 30, BlockBehaviour.Properties.of().sound(SoundType.WOOD).strength(0.5f).noCollission()));
	/**
	 * Standing and wall variants placed by the one eden_oak_sign item. They share the oak wood
	 * type.
	 */
	public static final DeferredBlock<Block> EDEN_OAK_SIGN = REGISTRY.register("eden_oak_sign", () -> new StandingSignBlock(WoodType.OAK, BlockBehaviour.Properties.of().sound(SoundType.WOOD).strength(1f).noCollission().ignitedByLava()));
	public static final DeferredBlock<Block> EDEN_OAK_WALL_SIGN = REGISTRY.register("eden_oak_wall_sign", () -> new WallSignBlock(WoodType.OAK, BlockBehaviour.Properties.of().sound(SoundType.WOOD).strength(1f).noCollission().ignitedByLava()));
	public static final DeferredBlock<Block> ASH = REGISTRY.register("ash", () -> new Block(BlockBehaviour.Properties.of().sound(SoundType.SAND).strength(0.5f)));
	/**
	 * Ores drop 3 to 7 experience when mined without Silk Touch, like diamond ore.
	 */
	public static final DeferredBlock<Block> BLOOD_DIAMOND_ORE = REGISTRY.register("blood_diamond_ore", () -> new DropExperienceBlock(UniformInt.of(3, 7), BlockBehaviour.Properties.of().sound(SoundType.STONE).strength(5f, 6f).requiresCorrectToolForDrops()));
	public static final DeferredBlock<Block> BLOOD_DIAMOND_BLOCK = REGISTRY.register("blood_diamond_block", BloodDiamondBlockBlock::new);
	public static final DeferredBlock<Block> SHADOW_ORE = REGISTRY.register("shadow_ore", () -> new DropExperienceBlock(UniformInt.of(3, 7), BlockBehaviour.Properties.of().sound(SoundType.STONE).strength(10f, 1200f).requiresCorrectToolForDrops()));
}
