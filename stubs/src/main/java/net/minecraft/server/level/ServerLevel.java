// Stand-in for Minecraft 1.21.1 net.minecraft.server.level.ServerLevel: a server-side level and its tick (time,
// scheduled block ticks, random ticks, entities, block entity tickers), plus the structures placed in it.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource;
    public final Map<ResourceKey<Structure>, List<BlockPos>> structures = new HashMap<>();
    /**
     * Each randomly ticking block is rolled independently with this fixed chance, so the default
     * rate of 3 per 4096 blocks holds on average, but unlike Minecraft the randomTickSpeed game
     * rule is never read.
     */
    public float randomTickChance = 3.0F / 4096.0F;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, ChunkGenerator generator) {
        super(dimension, false, server.registryAccess(), server.getLevelData());
        this.server = server;
        this.chunkSource = new ServerChunkCache(generator);
        this.floor = (dimension == NETHER ? Blocks.NETHERRACK : dimension == END ? Blocks.END_STONE : Blocks.STONE).defaultBlockState();
        if (dimension != OVERWORLD) {
            this.minBuildHeight = 0;
            this.maxBuildHeight = 256;
        }
    }

    @Override
    public MinecraftServer getServer() { return server; }

    public ServerChunkCache getChunkSource() { return chunkSource; }

    public void addStructure(ResourceKey<Structure> structure, BlockPos start) {
        structures.computeIfAbsent(structure, k -> new ArrayList<>()).add(start.immutable());
    }

    @Override
    public List<ServerPlayer> players() {
        return entities.stream().filter(e -> e instanceof ServerPlayer && !e.isRemoved()).map(e -> (ServerPlayer) e).toList();
    }

    public Entity getEntity(UUID uuid) { return getEntityByUuid(uuid); }

    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
                                                        double xDist, double yDist, double zDist, double speed) {
        particles.add(new SpawnedParticle(type, x, y, z, count, xDist, yDist, zDist, speed));
        // Counts every player in the level regardless of distance, whereas Minecraft counts only
        // players close enough to be sent the particles.
        return players().size();
    }

    public void tick() {
        if (dimension() == OVERWORLD) {
            levelData.setGameTime(levelData.getGameTime() + 1);
            // Day time advances on every overworld tick here, whereas Minecraft advances it only
            // while the doDaylightCycle game rule is on.
            levelData.setDayTime(levelData.getDayTime() + 1);
        }
        runScheduledTicks();
        runRandomTicks();
        tickEntities();
        tickBlockEntities();
        pruneRemovedEntities();
    }

    private void runScheduledTicks() {
        long now = getGameTime();
        List<ScheduledTick> due = new ArrayList<>();
        scheduledTicks.removeIf(t -> {
            if (t.dueTime() > now) return false;
            due.add(t);
            return true;
        });
        for (ScheduledTick t : due) {
            BlockState state = getBlockState(t.pos());
            if (state.is(t.block())) state.tick(this, t.pos(), random);
        }
    }

    private void runRandomTicks() {
        List<Map.Entry<BlockPos, BlockState>> ticking = new ArrayList<>();
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) if (e.getValue().isRandomlyTicking()) ticking.add(Map.entry(e.getKey(), e.getValue()));
        for (Map.Entry<BlockPos, BlockState> e : ticking) {
            if (random.nextFloat() >= randomTickChance) continue;
            BlockState state = getBlockState(e.getKey());
            if (state.isRandomlyTicking()) state.randomTick(this, e.getKey(), random);
        }
    }

    private void tickEntities() {
        for (Entity e : List.copyOf(entities)) {
            if (e.isRemoved()) continue;
            if (NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(e)).isCanceled()) continue;
            if (e instanceof Player p) NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(p));
            e.tick();
            if (e instanceof Player p) NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(p));
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(e));
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void tickBlockEntities() {
        for (BlockEntity be : List.copyOf(blockEntities.values())) {
            if (be.isRemoved()) continue;
            BlockState state = getBlockState(be.getBlockPos());
            if (!(state.getBlock() instanceof EntityBlock block)) continue;
            BlockEntityTicker ticker = block.getTicker(this, state, (BlockEntityType) be.getType());
            if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
        }
    }
}
