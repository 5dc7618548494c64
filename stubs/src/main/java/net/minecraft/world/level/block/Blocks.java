// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.block.Blocks: the blocks the mod names (by field or by id),
// the stone floor and a signal source, registered under their vanilla ids with their vanilla hardness.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().air().replaceable().noCollission()));
    public static final Block STONE = register("stone", new Block(Properties.of().strength(1.5F, 6.0F).requiresCorrectToolForDrops()));
    public static final Block DEEPSLATE = register("deepslate", new RotatedPillarBlock(Properties.of().strength(3.0F, 6.0F)));
    public static final Block COBBLED_DEEPSLATE = register("cobbled_deepslate", new Block(Properties.of().strength(3.5F, 6.0F)));
    /**
     * A plain Block in this stub, unlike the game's grass block class, so random ticks are flagged
     * but no spreading code is attached.
     */
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of().strength(0.6F).randomTicks().sound(SoundType.GRASS)));
    public static final Block DIRT = register("dirt", new Block(Properties.of().strength(0.5F).sound(SoundType.GRASS)));
    public static final Block MYCELIUM = register("mycelium", new Block(Properties.of().strength(0.6F).randomTicks().sound(SoundType.GRASS)));
    public static final Block COBBLESTONE = register("cobblestone", new Block(Properties.of().strength(2.0F, 6.0F)));
    public static final Block OAK_PLANKS = register("oak_planks", new Block(Properties.of().strength(2.0F, 3.0F).sound(SoundType.WOOD).ignitedByLava()));
    public static final Block OAK_LOG = register("oak_log", new RotatedPillarBlock(Properties.of().strength(2.0F).sound(SoundType.WOOD).ignitedByLava()));
    public static final Block BEDROCK = register("bedrock", new Block(Properties.of().strength(-1.0F, 3600000.0F)));
    public static final Block WATER = register("water", new Block(Properties.of().replaceable().noCollission().strength(100.0F).liquid()));
    /**
     * Sand, red sand and gravel are created as plain Blocks here, whereas the game uses a
     * falling-block class for them.
     */
    public static final Block SAND = register("sand", new Block(Properties.of().strength(0.5F).sound(SoundType.SAND)));
    public static final Block RED_SAND = register("red_sand", new Block(Properties.of().strength(0.5F).sound(SoundType.SAND)));
    public static final Block GRAVEL = register("gravel", new Block(Properties.of().strength(0.6F)));
    public static final Block SANDSTONE = register("sandstone", new Block(Properties.of().strength(0.8F)));
    public static final Block GOLD_BLOCK = register("gold_block", new Block(Properties.of().strength(3.0F, 6.0F).sound(SoundType.METAL)));
    public static final Block BRICKS = register("bricks", new Block(Properties.of().strength(2.0F, 6.0F)));
    public static final Block CHISELED_BOOKSHELF = register("chiseled_bookshelf", new ChiseledBookshelfBlock(Properties.of().strength(1.5F).sound(SoundType.WOOD).ignitedByLava()));
    public static final Block FIRE = register("fire", new Block(Properties.of().replaceable().noCollission().instabreak().lightLevel(s -> 15)));
    public static final Block CHEST = register("chest", new ChestBlock(Properties.of().strength(2.5F).sound(SoundType.WOOD).ignitedByLava()));
    public static final Block OAK_SLAB = register("oak_slab", new SlabBlock(Properties.of().strength(2.0F, 3.0F).sound(SoundType.WOOD).ignitedByLava()));
    /**
     * Light 7 is fixed and the torch is a plain Block with no signal. The game's redstone torch
     * can be unlit, which gives no light, and it powers its neighbours.
     */
    public static final Block REDSTONE_TORCH = register("redstone_torch", new Block(Properties.of().noCollission().instabreak().lightLevel(s -> 7)));
    public static final Block REDSTONE_WALL_TORCH = register("redstone_wall_torch", new Block(Properties.of().noCollission().instabreak().lightLevel(s -> 7)));
    public static final Block ICE = register("ice", new Block(Properties.of().strength(0.5F).randomTicks()));
    public static final Block CLAY = register("clay", new Block(Properties.of().strength(0.6F)));
    public static final Block OAK_FENCE = register("oak_fence", new FenceBlock(Properties.of().strength(2.0F, 3.0F).sound(SoundType.WOOD).ignitedByLava()));
    public static final Block NETHERRACK = register("netherrack", new Block(Properties.of().strength(0.4F)));
    public static final Block SOUL_SAND = register("soul_sand", new Block(Properties.of().strength(0.5F).sound(SoundType.SAND)));
    public static final Block STONE_BRICKS = register("stone_bricks", new Block(Properties.of().strength(1.5F, 6.0F)));
    public static final Block END_STONE = register("end_stone", new Block(Properties.of().strength(3.0F, 9.0F)));
    public static final Block REDSTONE_BLOCK = register("redstone_block", new PoweredBlock(Properties.of().strength(5.0F, 6.0F).sound(SoundType.METAL)));
    public static final Block AMETHYST_BLOCK = register("amethyst_block", new Block(Properties.of().strength(1.5F)));
    /**
     * A plain Block here, unlike the game's budding amethyst, which grows clusters on its random
     * ticks.
     */
    public static final Block BUDDING_AMETHYST = register("budding_amethyst", new Block(Properties.of().strength(1.5F).randomTicks()));
    public static final Block AMETHYST_CLUSTER = register("amethyst_cluster", new Block(Properties.of().strength(1.5F).noOcclusion().lightLevel(s -> 5)));
    public static final Block FROSTED_ICE = register("frosted_ice", new Block(Properties.of().strength(0.5F).randomTicks()));
    public static final Block MUD = register("mud", new Block(Properties.of().strength(0.5F)));
    public static final Block REINFORCED_DEEPSLATE = register("reinforced_deepslate", new Block(Properties.of().strength(55.0F, 1200.0F)));

    private static Block register(String id, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, id, block);
    }
}
