// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.block.state.BlockBehaviour: block settings (Properties) and
// the overridable behaviour the host calls through BlockState.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public float defaultDestroyTime() { return properties.destroyTime; }

    public boolean isRandomlyTicking(BlockState state) { return properties.isRandomlyTicking; }

    /**
     * Passes on to tick here, while the game's default random tick does nothing, so a
     * random-ticking block that does not override this runs tick.
     */
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        tick(state, level, pos, random);
    }

    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean movedByPiston) {
    }

    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
    }

    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (state.hasBlockEntity() && !state.is(newState.getBlock())) level.removeBlockEntity(pos);
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { return 0; }

    public static class Properties {
        float destroyTime;
        SoundType soundType = SoundType.STONE;
        boolean isRandomlyTicking;
        boolean ignitedByLava;
        boolean hasCollision = true;
        boolean replaceable;
        boolean isAir;
        boolean liquid;

        public static Properties of() { return new Properties(); }

        /**
         * The explosion resistance is dropped here; the game's version keeps it, floored at zero.
         */
        public Properties strength(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            return this;
        }

        public Properties strength(float strength) { return strength(strength, strength); }

        public Properties instabreak() { return strength(0.0F); }

        public Properties sound(SoundType soundType) { this.soundType = soundType; return this; }

        /**
         * The light function is ignored here, so no block built with these settings gives light,
         * unlike the game.
         */
        public Properties lightLevel(ToIntFunction<BlockState> lightEmission) { return this; }

        public Properties randomTicks() { this.isRandomlyTicking = true; return this; }

        public Properties ignitedByLava() { this.ignitedByLava = true; return this; }

        public Properties noCollission() { this.hasCollision = false; return this; }

        public Properties noOcclusion() { return this; }

        public Properties requiresCorrectToolForDrops() { return this; }

        public Properties replaceable() { this.replaceable = true; return this; }

        public Properties air() { this.isAir = true; return this; }

        public Properties liquid() { this.liquid = true; return this; }
    }
}
