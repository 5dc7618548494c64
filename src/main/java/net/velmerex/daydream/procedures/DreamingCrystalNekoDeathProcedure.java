/*
 * Runs the boss's death effects once per entity: execute checks and then sets a lock flag in the
 * entity's persistent data, so repeated calls for the same entity do nothing. On a server level it
 * summons lightning, a block-safe explosion, particles and sounds. It then places a chest at the
 * death block, fills it from a loot table and rings it with amethyst. The chest is placed before
 * the loot is rolled against that block, so the chest steps must keep this order.
 */
package net.velmerex.daydream.procedures;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

/**
 * Procedure executed when the Dreaming Crystal Neko boss dies.
 * Handles lightning strike, explosion, particles,
 * loot chest placement, and memorial crystal generation.
 */
public class DreamingCrystalNekoDeathProcedure {
    /**
     * Resolved through the server's reloadable registries on each death.
     */
    private static final ResourceLocation LOOT_TABLE = ResourceLocation.parse("daydream:chests/dreaming_crystal_neko");
    private static final float EXPLOSION_STRENGTH = 7.0F;
    private static final int PARTICLE_COUNT = 50;
    /**
     * Slot count of a single chest; slot indices wrap with this modulus.
     */
    private static final int CHEST_SLOTS = 27;

    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null) return;
        // Set at the end of this method, so later calls for the same entity stop here.
        if (entity.getPersistentData().getBoolean("lock")) return;

        // Lightning, explosion, particles and sounds
        if (world instanceof ServerLevel serverLevel) {
            summonLightning(serverLevel, x, y, z);
            triggerExplosion(serverLevel, x, y, z);
            spawnDeathParticles(serverLevel, x, y, z);
            playDeathSound(serverLevel, x, y, z);
        }

        // Drop loot table chest
        placeLootChest(world, x, y, z);

        // Generate memorial crystal structure
        placeMemorialCrystal(world, x, y, z);

        entity.getPersistentData().putBoolean("lock", true);
    }

    private static void summonLightning(ServerLevel level, double x, double y, double z) {
        // create can return null, in which case no bolt spawns.
        LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level);
        if (bolt != null) {
            // The bolt lands at the bottom centre of the death block, not the exact death point.
            bolt.moveTo(Vec3.atBottomCenterOf(BlockPos.containing(x, y, z)));
            level.addFreshEntity(bolt);
        }
    }

    private static void triggerExplosion(Level level, double x, double y, double z) {
        if (!level.isClientSide()) {
            // Strength 7 with ExplosionInteraction.NONE hurts and pushes entities but breaks no
            // blocks, leaving the ground for the chest and crystals intact.
            level.explode(null, x, y, z, EXPLOSION_STRENGTH, Level.ExplosionInteraction.NONE);
        }
    }

    private static void spawnDeathParticles(ServerLevel level, double x, double y, double z) {
        level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, x, y + 1.0, z,
                PARTICLE_COUNT, 3.0, 3.0, 3.0, 3.0);

        // Hearts scattered around the death location
        net.minecraft.util.RandomSource random = RandomSource.create();
        // Ten hearts, each offset up to 2 blocks on X and Z and 0.5 to 2.5 blocks above the death
        // point.
        for (int i = 0; i < 10; i++) {
            double dx = Mth.nextDouble(random, -2.0, 2.0);
            double dz = Mth.nextDouble(random, -2.0, 2.0);
            level.sendParticles(ParticleTypes.HEART, x + dx, y + 0.5 + Mth.nextDouble(random, 0.0, 2.0), z + dz,
                    1, 0, 0, 0, 0);
        }
    }

    private static void playDeathSound(Level level, double x, double y, double z) {
        // Each sound is looked up by id and skipped if the registry returns null.
        SoundEvent sound = BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("entity.cat.death"));
        if (sound != null) {
            level.playSound(null, BlockPos.containing(x, y, z), sound, SoundSource.NEUTRAL, 1.0F, 0.8F);
        }
        SoundEvent thunder = BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("entity.lightning_bolt.thunder"));
        if (thunder != null) {
            level.playSound(null, BlockPos.containing(x, y, z), thunder, SoundSource.WEATHER, 2.0F, 0.6F);
        }
    }

    private static void placeLootChest(LevelAccessor world, double x, double y, double z) {
        BlockPos pos = BlockPos.containing(x, y, z);
        // Replaces whatever block sits at the death position, with a random horizontal facing;
        // flag 3 updates neighbours and notifies clients. This runs before the side check, so the
        // block is set on either side.
        world.setBlock(pos, Blocks.CHEST.defaultBlockState()
                .setValue(ChestBlock.FACING, Direction.Plane.HORIZONTAL.getRandomDirection(RandomSource.create())), 3);

        // Loot needs the server, so a client call leaves an empty chest.
        if (world.isClientSide() || world.getServer() == null) return;

        LootTable lootTable = world.getServer().reloadableRegistries()
                .getLootTable(ResourceKey.create(Registries.LOOT_TABLE, LOOT_TABLE));
        // Origin is the chest's block centre; block state and block entity come from the chest
        // just placed.
        LootParams.Builder builder = new LootParams.Builder((ServerLevel) world)
                .withParameter(LootContextParams.ORIGIN, Vec3.atCenterOf(pos))
                .withParameter(LootContextParams.BLOCK_STATE, world.getBlockState(pos))
                .withOptionalParameter(LootContextParams.BLOCK_ENTITY, world.getBlockEntity(pos));
        // Rolled with the ALL_PARAMS set, which allows the supplied origin, block state and block
        // entity without requiring them.
        ObjectArrayList<ItemStack> items = lootTable.getRandomItems(builder.create(LootContextParamSets.ALL_PARAMS));

        if (world instanceof Level level) {
            // If the capability is missing or not modifiable, the rolled items are discarded.
            IItemHandler cap = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, null);
            if (cap instanceof IItemHandlerModifiable inventory) {
                net.minecraft.util.RandomSource random = RandomSource.create();
                for (ItemStack stack : items) {
                    // Each stack starts at a random slot and probes up to 10 consecutive slots,
                    // wrapping from 26 to 0; starting at 25 with 25 and 26 filled, it lands in 0.
                    // If all 10 are full, that stack is not placed.
                    int slot = Mth.nextInt(random, 0, CHEST_SLOTS - 1);
                    // A copy is inserted, leaving the rolled list untouched.
                    ItemStack toInsert = stack.copy();
                    for (int i = 0; i < 10; i++) {
                        if (inventory.getStackInSlot(slot).isEmpty()) {
                            inventory.setStackInSlot(slot, toInsert);
                            break;
                        }
                        slot = (slot + 1) % CHEST_SLOTS;
                    }
                }
            }
        }
    }

    /**
     * Places up to four amethyst blocks on the death block's level about 1.5 blocks out, plus a
     * cluster above the chest; each placement fills only air, so it never replaces the chest or
     * other blocks.
     */
    private static void placeMemorialCrystal(LevelAccessor world, double x, double y, double z) {
        BlockPos center = BlockPos.containing(x, y, z);
        net.minecraft.util.RandomSource random = RandomSource.create();

        // Place random amethyst blocks around the death location
        for (int i = 0; i < 4; i++) {
            double angle = random.nextDouble() * 2 * Math.PI;
            double radius = 1.5;
            // Rounding 1.5 times cos or sin gives offsets from -1 to 2, since Math.round(-1.5) is
            // -1; angle 0 gives (2, 0), angle pi/4 gives (1, 1). Both offsets are never 0
            // together, and a repeated spot is skipped once filled.
            int dx = (int) Math.round(Math.cos(angle) * radius);
            int dz = (int) Math.round(Math.sin(angle) * radius);

            BlockPos crystalPos = center.offset(dx, 0, dz);
            if (world.getBlockState(crystalPos).isAir()) {
                world.setBlock(crystalPos, Blocks.AMETHYST_BLOCK.defaultBlockState(), 3);
            }
        }

        // A single amethyst cluster at center top
        BlockPos topPos = center.above();
        if (world.getBlockState(topPos).isAir()) {
            world.setBlock(topPos, Blocks.AMETHYST_CLUSTER.defaultBlockState(), 3);
        }
    }
}
