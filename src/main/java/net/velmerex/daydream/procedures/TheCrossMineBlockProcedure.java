package net.velmerex.daydream.procedures;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Spawns an extra drop for the mined block at the given coordinates. Blocks missing from DROP_MAP
 * produce nothing.
 */
public class TheCrossMineBlockProcedure {

	// 方块 -> 掉落物
	private static final Map<Block, ItemStack> DROP_MAP = Map.of(Blocks.BUDDING_AMETHYST, new ItemStack(Blocks.BUDDING_AMETHYST),
	// 强化深板岩
			Blocks.REINFORCED_DEEPSLATE, new ItemStack(Blocks.REINFORCED_DEEPSLATE),
			// 霜冰
			Blocks.FROSTED_ICE, new ItemStack(Blocks.ICE));

	// 掉落物拾取延迟时间
	private static final int PICKUP_DELAY = 10;

	public static void execute(LevelAccessor world, double x, double y, double z) {
		if (world == null)
			return;

		// Coordinates are floored to the containing block, so x = 10.7 looks up block column 10.
		BlockPos pos = BlockPos.containing(x, y, z);
		BlockState blockState = world.getBlockState(pos);
		Block block = blockState.getBlock();

		// 从 DROP_MAP 中获取对应的掉落物（如果没有定义掉落物，则跳过）
		ItemStack dropItem = DROP_MAP.get(block);
		if (dropItem == null || dropItem.isEmpty()) {
			return; // 没有定义该方块的掉落物，跳过生成
		}

		// 如果是服务器端，生成掉落物实体
		if (world instanceof ServerLevel serverLevel) {
			// The item appears at the exact given point, not the block centre. A pickup delay of
			// 10 ticks is half a second. The entity gets a copy, so picking it up leaves DROP_MAP whole.
			ItemEntity entity = new ItemEntity(serverLevel, x, y, z, dropItem.copy());

			// 设置拾取延迟时间（单位是tick，20tick=1秒）
			entity.setPickUpDelay(PICKUP_DELAY);

			serverLevel.addFreshEntity(entity);
		}
		// 注意：这里不处理客户端，因为客户端不需要生成掉落物实体
	}
}
