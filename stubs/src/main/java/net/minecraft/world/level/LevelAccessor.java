// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.LevelAccessor: what the mod's procedures call on a level.
package net.minecraft.world.level;

import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.AABB;

public interface LevelAccessor extends LevelReader {
    LevelData getLevelData();

    MinecraftServer getServer();

    RandomSource getRandom();

    void scheduleTick(BlockPos pos, Block block, int delay);

    boolean setBlock(BlockPos pos, BlockState state, int flags);

    boolean removeBlock(BlockPos pos, boolean isMoving);

    boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity entity, int recursionLeft);

    default boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity entity) { return destroyBlock(pos, dropBlock, entity, 512); }

    boolean addFreshEntity(Entity entity);

    List<? extends Player> players();

    <T extends Entity> List<T> getEntitiesOfClass(Class<T> entityClass, AABB area, Predicate<? super T> filter);

    /**
     * Unlike the game, whose two-argument form leaves spectators out, this one keeps every entity
     * of the class in the box.
     */
    default <T extends Entity> List<T> getEntitiesOfClass(Class<T> entityClass, AABB area) {
        return getEntitiesOfClass(entityClass, area, e -> true);
    }

    List<Entity> getEntities(Entity except, AABB area, Predicate<? super Entity> filter);

    /**
     * Keeps spectators too, whereas the game's two-argument getEntities leaves them out.
     */
    default List<Entity> getEntities(Entity except, AABB area) { return getEntities(except, area, e -> true); }

    Player getNearestPlayer(double x, double y, double z, double distance, boolean creativePlayers);

    default Player getNearestPlayer(Entity entity, double distance) {
        return getNearestPlayer(entity.getX(), entity.getY(), entity.getZ(), distance, false);
    }

    void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch);

    void addParticle(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed);
}
