package net.velmerex.daydream.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.velmerex.daydream.procedures.BloodDiamondBlockTickProcedure;

/**
 * Storage block of blood diamonds. Once placed it ticks itself every tick for as long as it stays;
 * the procedure reads the redstone signal each time and does nothing unpowered. Ticking every tick
 * keeps the undead around a powered block calm, since a mob may pick a new target on any tick.
 */
public class BloodDiamondBlockBlock extends Block {
	private static final int TICK_RATE = 1;

	public BloodDiamondBlockBlock() {
		super(BlockBehaviour.Properties.of().sound(SoundType.METAL).strength(5f, 6f).requiresCorrectToolForDrops());
	}

	@Override
	public void onPlace(BlockState blockstate, Level world, BlockPos pos, BlockState oldState, boolean moving) {
		super.onPlace(blockstate, world, pos, oldState, moving);
		// Starts the tick chain; tick() below schedules the next one each time it runs.
		world.scheduleTick(pos, this, TICK_RATE);
	}

	@Override
	public void tick(BlockState blockstate, ServerLevel world, BlockPos pos, RandomSource random) {
		super.tick(blockstate, world, pos, random);
		BloodDiamondBlockTickProcedure.execute(world, pos.getX(), pos.getY(), pos.getZ());
		world.scheduleTick(pos, this, TICK_RATE);
	}
}
