// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.Level: block states (a map over a flat floor), block
// entities, entities, biomes, time and game rules, with sounds, particles and explosions recorded in lists.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.entity.LevelEntityGetter;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.extensions.ILevelExtension;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

public abstract class Level implements LevelAccessor, ILevelExtension {
    public static final ResourceKey<Level> OVERWORLD = key("overworld");
    public static final ResourceKey<Level> NETHER = key("the_nether");
    public static final ResourceKey<Level> END = key("the_end");
    private static final Direction[] UPDATE_ORDER = {Direction.WEST, Direction.EAST, Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH};

    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final RegistryAccess registryAccess;
    protected final LevelData levelData;
    private DamageSources damageSources;

    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    public BlockState floor;
    public int floorY = 63;
    protected int minBuildHeight = -64;
    protected int maxBuildHeight = 320;
    protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected final List<ScheduledTick> scheduledTicks = new ArrayList<>();

    protected final List<Entity> entities = new ArrayList<>();

    public Holder<Biome> defaultBiome;
    private final List<BiomeZone> biomeZones = new ArrayList<>();

    public final List<PlayedSound> sounds = new ArrayList<>();
    public final List<SpawnedParticle> particles = new ArrayList<>();
    public final List<Explosion> explosions = new ArrayList<>();

    protected Level(ResourceKey<Level> dimension, boolean isClientSide, RegistryAccess registryAccess, LevelData levelData) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
        this.registryAccess = registryAccess;
        this.levelData = levelData;
    }

    private static ResourceKey<Level> key(String path) {
        return ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace(path));
    }

    public ResourceKey<Level> dimension() { return dimension; }

    public boolean isClientSide() { return isClientSide; }

    public RegistryAccess registryAccess() { return registryAccess; }

    public LevelData getLevelData() { return levelData; }

    public GameRules getGameRules() { return levelData.getGameRules(); }

    public MinecraftServer getServer() { return null; }

    public RecipeManager getRecipeManager() { return getServer() == null ? null : getServer().getRecipeManager(); }

    public RandomSource getRandom() { return random; }

    public DamageSources damageSources() {
        if (damageSources == null) damageSources = new DamageSources(registryAccess);
        return damageSources;
    }

    public long getGameTime() { return levelData.getGameTime(); }

    public boolean isNight() {
        long t = Math.floorMod(levelData.getDayTime(), 24000L);
        // Night is a fixed window of day time, in the overworld only, e.g. 37000 wraps to 13000
        // and counts; Minecraft judges it by sky darkness.
        return dimension == OVERWORLD && t >= 13000L && t < 23000L;
    }

    public int getMinBuildHeight() { return minBuildHeight; }

    public int getMaxBuildHeight() { return maxBuildHeight; }

    /**
     * Every position counts as loaded; Minecraft checks that its chunk is loaded.
     */
    public boolean isLoaded(BlockPos pos) { return true; }

    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos);
        if (state != null) return state;
        // Outside build height this gives plain air, where Minecraft gives void air.
        return floor != null && pos.getY() <= floorY && pos.getY() >= minBuildHeight ? floor : Blocks.AIR.defaultBlockState();
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, Block.UPDATE_ALL); }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        blocks.put(pos, state);
        if (!isClientSide) old.onRemove(this, pos, state, false);
        else if (old.hasBlockEntity() && !old.is(state.getBlock())) removeBlockEntity(pos);
        if (state.hasBlockEntity()) {
            BlockEntity existing = getBlockEntity(pos);
            if (existing != null && existing.getType().isValid(state)) {
                existing.setBlockState(state);
            } else {
                BlockEntity created = ((EntityBlock) state.getBlock()).newBlockEntity(pos, state);
                if (created != null) setBlockEntity(created);
            }
        }
        if (!isClientSide) state.onPlace(this, pos, old, false);
        // Only the neighbour bit of the flags is used: no shape updates, client sync or comparator
        // updates happen as they do in Minecraft.
        if ((flags & Block.UPDATE_NEIGHBORS) != 0) updateNeighborsAt(pos, state.getBlock());
        return true;
    }

    public void updateNeighborsAt(BlockPos pos, Block block) {
        EnumSet<Direction> sides = EnumSet.allOf(Direction.class);
        BlockEvent.NeighborNotifyEvent event = new BlockEvent.NeighborNotifyEvent(this, pos, getBlockState(pos), sides, false);
        if (NeoForge.EVENT_BUS.post(event).isCanceled()) return;
        for (Direction d : UPDATE_ORDER) {
            if (!sides.contains(d)) continue;
            BlockPos neighbor = pos.relative(d);
            getBlockState(neighbor).handleNeighborChanged(this, neighbor, block, pos, false);
        }
    }

    /**
     * Always leaves air and ignores isMoving; Minecraft leaves the block of any fluid there and
     * passes the moving flag.
     */
    public boolean removeBlock(BlockPos pos, boolean isMoving) { return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL); }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity entity, int recursionLeft) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        // Drops skip the block entity and breaking entity, no break effect plays, and air replaces
        // any fluid, unlike Minecraft.
        if (dropBlock) Block.dropResources(state, this, pos);
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.get(pos);
        return be == null || be.isRemoved() ? null : be;
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        // Stored even when the block there has no block entity; Minecraft's chunk warns and keeps
        // it out.
        BlockEntity old = blockEntities.put(blockEntity.getBlockPos(), blockEntity);
        if (old != null && old != blockEntity) old.setRemoved();
        blockEntity.setLevel(this);
        blockEntity.clearRemoved();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity old = blockEntities.remove(pos);
        if (old != null) old.setRemoved();
    }

    public void scheduleTick(BlockPos pos, Block block, int delay) {
        // Each call adds an entry even if one is pending for that position and block, which
        // Minecraft skips; e.g. time 100 plus delay 4 is due at 104.
        scheduledTicks.add(new ScheduledTick(pos.immutable(), block, getGameTime() + delay));
    }

    public void setBiome(BlockPos from, BlockPos to, Holder<Biome> biome) {
        biomeZones.add(new BiomeZone(new AABB(Math.min(from.getX(), to.getX()), Math.min(from.getY(), to.getY()), Math.min(from.getZ(), to.getZ()),
                Math.max(from.getX(), to.getX()) + 1, Math.max(from.getY(), to.getY()) + 1, Math.max(from.getZ(), to.getZ()) + 1), biome));
    }

    public Holder<Biome> getBiome(BlockPos pos) {
        for (int i = biomeZones.size() - 1; i >= 0; i--) {
            BiomeZone zone = biomeZones.get(i);
            if (zone.box().contains(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5)) return zone.biome();
        }
        if (defaultBiome == null) {
            defaultBiome = registryAccess.registryOrThrow(Registries.BIOME)
                    .getHolderOrThrow(ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace("plains")));
        }
        return defaultBiome;
    }

    public boolean addFreshEntity(Entity entity) {
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this, false)).isCanceled()) return false;
        addEntity(entity);
        return true;
    }

    public void addEntity(Entity entity) {
        // Only the same instance counts as already present; Minecraft's server also refuses an
        // entity whose UUID is in use.
        if (!entities.contains(entity)) entities.add(entity);
    }

    protected void pruneRemovedEntities() {
        entities.removeIf(Entity::isRemoved);
    }

    public LevelEntityGetter<Entity> getEntities() {
        return () -> entities.stream().filter(e -> !e.isRemoved()).toList();
    }

    public Player getPlayerByUUID(UUID uuid) {
        return getEntityByUuid(uuid) instanceof Player player ? player : null;
    }

    protected Entity getEntityByUuid(UUID uuid) {
        for (Entity e : entities) if (e.getUUID().equals(uuid) && !e.isRemoved()) return e;
        return null;
    }

    public List<? extends Player> players() {
        return entities.stream().filter(e -> e instanceof Player && !e.isRemoved()).map(e -> (Player) e).toList();
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> entityClass, AABB area, Predicate<? super T> filter) {
        List<T> result = new ArrayList<>();
        for (Entity e : List.copyOf(entities)) {
            if (entityClass.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(area) && filter.test(entityClass.cast(e)))
                result.add(entityClass.cast(e));
        }
        return result;
    }

    public List<Entity> getEntities(Entity except, AABB area, Predicate<? super Entity> filter) {
        List<Entity> result = new ArrayList<>();
        for (Entity e : List.copyOf(entities)) {
            if (e != except && !e.isRemoved() && e.getBoundingBox().intersects(area) && filter.test(e)) result.add(e);
        }
        return result;
    }

    public Player getNearestPlayer(double x, double y, double z, double distance, boolean creativePlayers) {
        Player best = null;
        double bestSq = -1.0;
        for (Player p : players()) {
            if (p.isSpectator() || !creativePlayers && p.isCreative()) continue;
            double d = p.distanceToSqr(x, y, z);
            if ((distance < 0.0 || d < distance * distance) && (bestSq == -1.0 || d < bestSq)) {
                bestSq = d;
                best = p;
            }
        }
        return best;
    }

    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(player, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public void playSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Records every call on either side with its player; Minecraft's server sends the sound to
        // all but that player.
        sounds.add(new PlayedSound(player, x, y, z, sound, source, volume, pitch));
    }

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        if (isClientSide) sounds.add(new PlayedSound(null, x, y, z, sound, source, volume, pitch));
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        if (isClientSide) particles.add(new SpawnedParticle(particle, x, y, z, 1, xSpeed, ySpeed, zSpeed, 0.0));
    }

    public Explosion explode(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        // Posts no explosion start event and ignores the interaction.
        Explosion explosion = new Explosion(this, source, x, y, z, radius, interaction);
        explosions.add(explosion);
        if (!isClientSide) explosion.hurtEntities();
        return explosion;
    }

    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT, TRIGGER }

    public record PlayedSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public record SpawnedParticle(ParticleOptions particle, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
    }

    protected record ScheduledTick(BlockPos pos, Block block, long dueTime) {
    }

    private record BiomeZone(AABB box, Holder<Biome> biome) {
    }
}
