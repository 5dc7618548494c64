/*
 * Converts fungal blocks from the spore namespace, plus vanilla mycelium, into ordinary or Eden
 * Oak blocks on the server. Two static tables keyed by registry id drive purgeAt: ids in
 * ABSORB_LIST become air, and ids in PURGE_MAP become the mapped block with its rotation axis
 * carried over. purgeAround applies purgeAt to every position of a cube around a center except the
 * center itself. isPurificationZone decides whether a position qualifies: it must lie in the
 * DREAM_FOREST biome or have an EDEN_BLOCKS block within PURGE_RADIUS, found through hasEdenNearby
 * and isEdenOak.
 */
package net.velmerex.daydream.compat;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.velmerex.daydream.DaydreamMod;
import net.velmerex.daydream.init.DaydreamModBlocks;

public final class EdenOakFungalPurge {
    /**
     * Half-width of the cube that purgeAround scans and that isPurificationZone searches for Eden
     * Oak; at 5 the cube is 11 blocks on each side, which is 1331 positions.
     */
    public static final int PURGE_RADIUS = 5;
    /**
     * Biome key compared in isPurificationZone; any position in this biome counts as a
     * purification zone without scanning for Eden Oak.
     */
    public static final ResourceKey<Biome> DREAM_FOREST = ResourceKey.create(
            Registries.BIOME,
            ResourceLocation.fromNamespaceAndPath("daydream", "day_dream_forest"));

    /**
     * Maps a block's full registry id, written as namespace:path exactly as
     * ResourceLocation.toString produces it, to the id of the block that replaces it; a target of
     * minecraft:air simply clears the position.
     */
    private static final Map<String, String> PURGE_MAP = new HashMap<>();
    /**
     * Ids whose block is replaced by air. purgeAt checks this set before PURGE_MAP, so an id
     * present in both, such as spore:rotten_crops, is handled here.
     */
    private static final Set<String> ABSORB_LIST = new HashSet<>();

    static {
        // Rotten wood -> eden oak / oak wood
        PURGE_MAP.put("spore:rotten_log", "daydream:eden_oak_log");
        PURGE_MAP.put("spore:rotten_planks", "daydream:eden_oak_plank");
        PURGE_MAP.put("spore:rotten_stair", "daydream:eden_oak_stairs");
        PURGE_MAP.put("spore:rotten_slab", "daydream:eden_oak_slab");
        PURGE_MAP.put("spore:rotten_branch", "minecraft:oak_fence");
        PURGE_MAP.put("spore:rotten_scraps", "minecraft:oak_slab");

        // Rotten crops -> remove
        PURGE_MAP.put("spore:rotten_crops", "minecraft:air");

        // Infested base blocks -> replace with normal variants
        PURGE_MAP.put("spore:infested_dirt", "minecraft:dirt");
        PURGE_MAP.put("spore:infested_stone", "minecraft:stone");
        PURGE_MAP.put("spore:infested_netherrack", "minecraft:netherrack");
        PURGE_MAP.put("spore:infested_soul_sand", "minecraft:soul_sand");
        PURGE_MAP.put("spore:infested_end_stone", "minecraft:end_stone");
        PURGE_MAP.put("spore:infested_sand", "minecraft:sand");
        PURGE_MAP.put("spore:infested_gravel", "minecraft:gravel");
        PURGE_MAP.put("spore:infested_deepslate", "minecraft:deepslate");
        PURGE_MAP.put("spore:infested_red_sand", "minecraft:red_sand");
        PURGE_MAP.put("spore:infested_clay", "minecraft:clay");
        PURGE_MAP.put("spore:infested_cobblestone", "minecraft:cobblestone");
        PURGE_MAP.put("spore:infested_cobbled_deepslate", "minecraft:cobbled_deepslate");
        PURGE_MAP.put("spore:infested_stone_bricks", "minecraft:stone_bricks");
        PURGE_MAP.put("spore:infested_bricks", "minecraft:bricks");
        PURGE_MAP.put("spore:infested_laboratory_block", "minecraft:stone");
        PURGE_MAP.put("spore:infested_laboratory_block1", "minecraft:stone");
        PURGE_MAP.put("spore:infested_laboratory_block2", "minecraft:stone");
        PURGE_MAP.put("spore:infested_laboratory_block3", "minecraft:stone");

        // Mycelium variants -> dirt
        PURGE_MAP.put("minecraft:mycelium", "minecraft:dirt");
        PURGE_MAP.put("spore:rooted_mycelium", "minecraft:dirt");
        PURGE_MAP.put("spore:mycelium_block", "minecraft:dirt");
        PURGE_MAP.put("spore:mycelium_slab", "minecraft:dirt");

        // Bile (liquid) -> remove
        PURGE_MAP.put("spore:bile", "minecraft:air");
        PURGE_MAP.put("spore:bile_flowing", "minecraft:air");
        PURGE_MAP.put("spore:crusted_bile", "minecraft:air");
        PURGE_MAP.put("spore:bile_lump", "minecraft:air");

        // Fungal structures & remains -> remove
        ABSORB_LIST.add("spore:fungal_shell");
        ABSORB_LIST.add("spore:cerebrum_block");
        ABSORB_LIST.add("spore:innards_block");
        ABSORB_LIST.add("spore:heart_block");
        ABSORB_LIST.add("spore:braio_block");
        ABSORB_LIST.add("spore:organite");
        ABSORB_LIST.add("spore:biomass_bulb");
        ABSORB_LIST.add("spore:fungal_clamp");
        ABSORB_LIST.add("spore:brain_remnants");
        ABSORB_LIST.add("spore:vocals");
        ABSORB_LIST.add("spore:lungs");
        ABSORB_LIST.add("spore:hand");
        ABSORB_LIST.add("spore:glowshroom");
        ABSORB_LIST.add("spore:acidic_sack");
        ABSORB_LIST.add("spore:skull_soup");
        ABSORB_LIST.add("spore:body_bag");
        ABSORB_LIST.add("spore:cooked_torso");
        ABSORB_LIST.add("spore:heart_pie");
        ABSORB_LIST.add("spore:remains");
        ABSORB_LIST.add("spore:wall_remains");
        ABSORB_LIST.add("spore:frozen_remains");
        ABSORB_LIST.add("spore:freeze_burned_biomass");
        ABSORB_LIST.add("spore:overgrown_spawner");
        ABSORB_LIST.add("spore:biomass_block");
        ABSORB_LIST.add("spore:rooted_biomass");
        ABSORB_LIST.add("spore:sicken_biomass_block");
        ABSORB_LIST.add("spore:gastric_biomass_block");
        ABSORB_LIST.add("spore:calcified_biomass_block");
        ABSORB_LIST.add("spore:membrane_block");
        ABSORB_LIST.add("spore:biomass_lump");
        ABSORB_LIST.add("spore:drowned_lump");
        ABSORB_LIST.add("spore:fang_lump");
        ABSORB_LIST.add("spore:exploding_lump");
        ABSORB_LIST.add("spore:poisoning_lump");
        // spore:remains is already present above; adding it to the set again has no effect.
        ABSORB_LIST.add("spore:remains");
        ABSORB_LIST.add("spore:hive_spawn");

        // Fungal growths, stems, roots, etc. -> remove
        ABSORB_LIST.add("spore:mycelium_veins");
        ABSORB_LIST.add("spore:fungal_roots");
        ABSORB_LIST.add("spore:growths_big");
        ABSORB_LIST.add("spore:growths_small");
        ABSORB_LIST.add("spore:blomfung");
        ABSORB_LIST.add("spore:bloomfung2");
        ABSORB_LIST.add("spore:growth_mycelium");
        ABSORB_LIST.add("spore:fungal_stem_sapling");
        ABSORB_LIST.add("spore:wall_growths");
        ABSORB_LIST.add("spore:wall_growths_big");
        ABSORB_LIST.add("spore:wall_growths_fleshy");
        ABSORB_LIST.add("spore:hanging_fungal_stem");
        ABSORB_LIST.add("spore:underwater_fungal_stem");
        ABSORB_LIST.add("spore:underwater_fungal_stem_top");
        ABSORB_LIST.add("spore:fungal_stem");
        ABSORB_LIST.add("spore:fungal_stem_top");
        ABSORB_LIST.add("spore:rotten_bush");
        ABSORB_LIST.add("spore:rotten_grass");

        ABSORB_LIST.add("spore:rotten_fern");
        ABSORB_LIST.add("spore:rotten_crops");
    }

    private EdenOakFungalPurge() {
    }

    /**
     * Compares the state's block by identity with each EDEN_BLOCKS entry in turn and resolves
     * every DeferredBlock on each call, so it must run after those blocks are registered; block
     * state properties play no part.
     */
    public static boolean isEdenOak(BlockState state) {
        Block block = state.getBlock();
        for (DeferredBlock<Block> deferred : EDEN_BLOCKS) {
            if (deferred.get() == block) {
                return true;
            }
        }
        return false;
    }

    /**
     * Purge or absorb a single spore block. Returns true if conversion happened.
     */
    public static boolean purgeAt(Level level, BlockPos pos) {
        // On the client nothing is changed and false is returned, so only the server side alters
        // the world here.
        if (level.isClientSide()) {
            return false;
        }
        BlockState state = level.getBlockState(pos);
        // Key format matches the table keys: namespace spore with path rotten_log gives
        // spore:rotten_log.
        String stateId = BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString();

        // Absorb into air
        if (ABSORB_LIST.contains(stateId)) {
            // The flags combine client sync with neighbour notification, so adjacent blocks react
            // to the removal.
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_NEIGHBORS);
            DaydreamMod.LOGGER.debug("eden_oak absorb: {} at {}", stateId, pos);
            return true;
        }

        // Specific purge mapping
        String targetId = PURGE_MAP.get(stateId);
        // Blocks in neither table are left untouched and report false; this includes every
        // non-spore block except mycelium.
        if (targetId == null) {
            return false;
        }
        Block target = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(targetId));
        if (target == null) {
            return false;
        }

        BlockState targetState = (target == Blocks.AIR) ? Blocks.AIR.defaultBlockState() : target.defaultBlockState();

        // Preserve axis for log blocks
        if (target != Blocks.AIR && state.getBlock() != target) {
            targetState = copyAxisIfPresent(state, targetState);
        }

        // The replacement uses the target's default state apart from the copied axis, so other
        // properties of the old block, such as slab type or stair facing, are not carried over.
        level.setBlock(pos, targetState, Block.UPDATE_CLIENTS | Block.UPDATE_NEIGHBORS);
        DaydreamMod.LOGGER.debug("eden_oak purge: {} -> {} at {}", stateId, targetId, pos);
        return true;
    }

    /**
     * Scan a radius around center and purge all matching spore blocks.
     */
    public static void purgeAround(Level level, BlockPos center) {
        // Uses PURGE_RADIUS, giving an 11x11x11 cube.
        purgeAround(level, center, PURGE_RADIUS);
    }

    public static void purgeAround(Level level, BlockPos center, int radius) {
        if (level.isClientSide()) {
            return;
        }
        // Both bounds are offset by the same amount on every axis, so the scanned region is a
        // cube, not a sphere; radius 0 yields only the center, which is then skipped.
        BlockPos min = center.offset(-radius, -radius, -radius);
        BlockPos max = center.offset(radius, radius, radius);
        for (BlockPos pos : BlockPos.betweenClosed(min, max)) {
            // The center itself is never converted, so with radius 5 purgeAt runs on 1330
            // positions.
            if (pos.equals(center)) {
                continue;
            }
            purgeAt(level, pos);
        }
    }

    /**
     * Check for Eden Oak blocks within the given radius of pos.
     */
    public static boolean hasEdenNearby(Level level, BlockPos pos, int radius) {
        // Unlike purgeAround, this runs on either side and includes pos itself. It stops at the
        // first match, so the worst case reads (2*radius+1)^3 states, each checked against all
        // fourteen EDEN_BLOCKS entries.
        BlockPos min = pos.offset(-radius, -radius, -radius);
        BlockPos max = pos.offset(radius, radius, radius);
        for (BlockPos p : BlockPos.betweenClosed(min, max)) {
            if (isEdenOak(level.getBlockState(p))) {
                return true;
            }
        }
        return false;
    }

    /** True if pos is in the Day Dream Forest biome OR near Eden Oak. */
    public static boolean isPurificationZone(Level level, BlockPos pos) {
        // Client calls always get false, even inside the biome.
        if (level.isClientSide()) {
            return false;
        }
        // The biome test runs first, so inside the forest no block scan is done; elsewhere up to
        // 1331 states around pos are read.
        if (level.getBiome(pos).is(DREAM_FOREST)) {
            return true;
        }
        return hasEdenNearby(level, pos, PURGE_RADIUS);
    }

    /** True if a block state is a spore block or mycelium. */
    public static boolean isFungalBlock(BlockState state) {
        // Broader than the purge tables: any block in the spore namespace counts, so a spore block
        // listed in neither table is reported as fungal while purgeAt returns false for it.
        String id = BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString();
        if (id.startsWith("spore:")) {
            return true;
        }
        return "minecraft:mycelium".equals(id);
    }

    /**
     * Returns the target unchanged unless both states carry the axis property, because setValue on
     * a state without that property throws.
     */
    private static BlockState copyAxisIfPresent(BlockState from, BlockState to) {
        EnumProperty<Direction.Axis> axis = BlockStateProperties.AXIS;
        if (from.hasProperty(axis) && to.hasProperty(axis)) {
            return to.setValue(axis, from.getValue(axis));
        }
        return to;
    }

    /**
     * Declared after the static block but only read through isEdenOak, which runs after class
     * initialization has finished; List.of makes the list unmodifiable.
     */
    private static final List<DeferredBlock<Block>> EDEN_BLOCKS = List.of(
            DaydreamModBlocks.EDEN_OAK_LOG,
            DaydreamModBlocks.STRIPPED_EDEN_OAK_LOG,
            DaydreamModBlocks.EDEN_OAK_PLANK,
            DaydreamModBlocks.EDEN_OAK_LEAVES,
            DaydreamModBlocks.GLOWING_EDEN_OAK_LEAVES,
            DaydreamModBlocks.EDEN_OAK_SLAB,
            DaydreamModBlocks.EDEN_OAK_STAIRS,
            DaydreamModBlocks.EDEN_OAK_FENCE,
            DaydreamModBlocks.EDEN_OAK_FENCE_GATE,
            DaydreamModBlocks.EDEN_OAK_BUTTON,
            DaydreamModBlocks.EDEN_OAK_PRESSURE_PLATE,
            DaydreamModBlocks.EDEN_OAK_SIGN,
            DaydreamModBlocks.EDEN_OAK_WALL_SIGN,
            DaydreamModBlocks.EDEN_OAK_SAPLING
    );
}
