package net.velmerex.daydream.block;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.velmerex.daydream.block.entity.ResearchBenchBlockEntity;
import net.velmerex.daydream.procedures.ResearchBenchTickProcedure;
import net.velmerex.daydream.world.inventory.ResearchGuiMenu;

/**
 * The research bench crafts research recipes from its three input slots into its result slot.
 * Its block entity holds the slots; right-clicking opens the research GUI on them.
 */
public class ResearchBenchBlock extends Block implements EntityBlock {
	public ResearchBenchBlock() {
		super(BlockBehaviour.Properties.of().sound(SoundType.WOOD).strength(2.5f));
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new ResearchBenchBlockEntity(pos, state);
	}

	/**
	 * Server side only: every tick the procedure tries to craft at the bench's position. The client
	 * gets no ticker.
	 */
	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
		if (level.isClientSide())
			return null;
		return (tickLevel, pos, tickState, blockEntity) -> ResearchBenchTickProcedure.execute(tickLevel, pos.getX(), pos.getY(), pos.getZ());
	}

	@Override
	protected InteractionResult useWithoutItem(BlockState blockstate, Level world, BlockPos pos, Player entity, BlockHitResult hit) {
		// The bench position goes to the client with the menu, so its menu knows where the bench
		// is.
		if (!world.isClientSide() && world.getBlockEntity(pos) instanceof ResearchBenchBlockEntity bench) {
			entity.openMenu(new SimpleMenuProvider((id, inventory, player) -> new ResearchGuiMenu(id, inventory, bench, pos), Component.translatable("block.daydream.research_bench")), pos);
		}
		return InteractionResult.sidedSuccess(world.isClientSide());
	}

	@Override
	protected void onRemove(BlockState blockstate, Level world, BlockPos pos, BlockState newState, boolean moving) {
		// Mining or replacing the bench drops what its four slots hold where it stood.
		if (!blockstate.is(newState.getBlock()) && world.getBlockEntity(pos) instanceof ResearchBenchBlockEntity bench)
			Containers.dropContents(world, pos, bench);
		super.onRemove(blockstate, world, pos, newState, moving);
	}
}
