/*
 * Plank block that glows at light level 2, can be lit by lava and adds 0.5 enchanting power per
 * block. On every random tick it calls EdenOakFungalPurge.purgeAround at its own position.
 */
package net.velmerex.daydream.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.velmerex.daydream.compat.EdenOakFungalPurge;

public class EdenOakPlankBlock extends Block {
    public EdenOakPlankBlock() {
        // Hardness 3 and blast resistance 9; randomTicks() is required, or randomTick below is
        // never called for this block.
        super(BlockBehaviour.Properties.of().sound(SoundType.WOOD).strength(3f, 9f)
                .lightLevel(s -> 2).ignitedByLava().randomTicks());
    }

    @Override public float getEnchantPowerBonus(BlockState s, LevelReader l, BlockPos p) { return 0.5f; }
    @Override public int getFlammability(BlockState s, BlockGetter w, BlockPos p, Direction f) { return 20; }

    @Override
    public void randomTick(BlockState blockstate, ServerLevel world, BlockPos pos, RandomSource random) {
        // The default random-tick behaviour runs before the purge.
        super.randomTick(blockstate, world, pos, random);
        EdenOakFungalPurge.purgeAround(world, pos);
    }
}
