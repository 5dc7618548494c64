/*
 * Implements a compass that cycles through 26 structure ids and locates the nearest instance of
 * the selected one. The selected index lives in the stack's CUSTOM_DATA, and a found position is
 * stored in its LODESTONE_TRACKER component. use does its work only on the server: it may advance
 * the index, then updateTarget searches from the player's position and rewrites the tracker.
 * appendHoverText reads both components back for display.
 */
package net.velmerex.daydream.item;

import com.mojang.datafixers.util.Pair;

import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.LodestoneTracker;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.velmerex.daydream.DaydreamMod;

/**
 * 结构指南针 - 可以指向特定的结构
 * Shift右键切换目标，右键刷新指向
 */
public class StructureCompassItem extends Item {
	/**
	 * 结构列表
	 * 包含16个原版结构和10个Daydream自定义结构
	 */
	private static final List<String> STRUCTURE_TARGETS = List.of(
		// 原版结构 (16个)
		"minecraft:stronghold",      // 要塞
		"minecraft:ancient_city",
		"minecraft:mansion",
		"minecraft:monument",
		"minecraft:fortress",  
		"minecraft:bastion_remnant",
		"minecraft:end_city",
		"minecraft:pillager_outpost",
		"minecraft:desert_pyramid",
		"minecraft:jungle_pyramid",
		"minecraft:igloo",
		"minecraft:swamp_hut",
		"minecraft:ocean_ruin_cold",
		"minecraft:shipwreck",
		"minecraft:trail_ruins",
		"minecraft:trial_chambers",
		// Daydream自定义结构 (10个)
		"daydream:bone_arch",
		"daydream:deserted_laboratory",
		"daydream:dream_gazebo",
		"daydream:laboratory",
		"daydream:lost_temple",
		"daydream:mire_lantern_shrine",
		"daydream:neko_home",
		"daydream:silent_monolith",
		"daydream:starlit_crystal_cluster",
		"daydream:starlit_obelisk"
	);

	// 搜索半径（区块）
	private static final int SEARCH_RADIUS_CHUNKS = 256; // 大范围搜索

	// NBT标签
	private static final String TAG_TARGET_INDEX = "target_index";
	/**
	 * Holds the game time of the last successful locate, written through setLastUpdate.
	 */
	private static final String TAG_LAST_UPDATE = "last_update";

	public StructureCompassItem(Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.getItemInHand(hand);
		
		// The client just returns the stack. Index changes and the structure search run on the
		// server, and the changed components are then synced to the client.
		if (!level.isClientSide()) {
			// The modulo below wraps the cycle: from index 25, the last daydream entry, (25 + 1) %
			// 26 gives 0, so the stronghold is selected next.
			if (player.isShiftKeyDown()) {
				// Shift + 右键：切换目标结构
				int newIndex = (getTargetIndex(stack) + 1) % STRUCTURE_TARGETS.size();
				// The locate below runs on Shift-use too, so switching also searches for the new
				// target at once. The old target's tracker is dropped first, so a new target that
				// is not found shows as not found rather than with the old coordinates.
				setTargetIndex(stack, newIndex);
				stack.remove(DataComponents.LODESTONE_TRACKER);
				String target = STRUCTURE_TARGETS.get(newIndex);
				player.displayClientMessage(
					Component.translatable("message.daydream.structure_compass.switched", getStructureName(target)),
					true
				);
			} else {
				// 右键：刷新并指向当前目标结构
				String target = getCurrentTarget(stack);
				// getCurrentTarget also resets an out-of-range stored index to 0 before this
				// message names the target.
				if (target != null) {
					player.displayClientMessage(
						Component.translatable("message.daydream.structure_compass.refreshed", getStructureName(target)),
						true
					);
				}
			}
			// 无论是否Shift，都尝试更新/尝试定位目标结构
			updateTarget(player, stack);
			// 通知客户端刷新物品栏显示
			player.getInventory().setChanged();
			player.containerMenu.broadcastChanges();
			player.setItemInHand(hand, stack);
		}
		
		// sidedSuccess yields SUCCESS on the client, which swings the arm, and CONSUME on the
		// server.
		return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
	}

	/**
	 * 更新指向目标
	 * 使用findNearestMapStructure寻找最近的结构
	 */
	private void updateTarget(Player player, ItemStack stack) {
		Level level = player.level();
		
		// The structure lookup needs the server's chunk generator, so a client level stops here.
		if (!(level instanceof ServerLevel serverLevel)) {
			return;
		}

		String target = getCurrentTarget(stack);
		if (target == null) return;

		// 将结构ID转换为ResourceKey
		ResourceKey<Structure> structureKey = ResourceKey.create(
			Registries.STRUCTURE,
			ResourceLocation.parse(target)
		);

		// 从结构注册表获取Holder
			Optional<Holder.Reference<Structure>> holderOpt = serverLevel.registryAccess()
				.registryOrThrow(Registries.STRUCTURE)
				.getHolder(structureKey);

		// An id missing from the structure registry, for example when the datapack or mod
		// supplying it is not loaded, is only logged. Any existing tracker is left as it was.
		if (holderOpt.isEmpty()) {
			DaydreamMod.LOGGER.info("[结构指南针] 找不到结构: " + target);
			return;
		}

			// 使用 Direct HolderSet
			HolderSet<Structure> holderSet = HolderSet.direct(holderOpt.get());

		// 获取玩家位置
		BlockPos playerPos = player.blockPosition();
		
		// 使用ChunkGenerator查找最近的结构
		@SuppressWarnings("deprecation")
		Pair<BlockPos, net.minecraft.core.Holder<Structure>> result =
			serverLevel.getChunkSource().getGenerator().findNearestMapStructure(
				serverLevel,
				holderSet,
				playerPos,
				SEARCH_RADIUS_CHUNKS,  // 搜索半径（区块单位）
				false
			);

		// findNearestMapStructure returns null when nothing lies within SEARCH_RADIUS_CHUNKS of
		// the player's block position. The false argument keeps already-known structures eligible,
		// so a refresh can find the same nearest one again.
		if (result != null) {
			// 找到了！结果是Pair<BlockPos, Holder<Structure>>
			BlockPos targetPos = result.getFirst();
			// The position is tied to the dimension the player is in during the search, so
			// coordinates found in the Nether stay Nether coordinates after the player changes
			// dimension.
			GlobalPos globalPos = GlobalPos.of(level.dimension(), targetPos);
			
			// 设置萤石罗盘的目标追踪
			stack.set(DataComponents.LODESTONE_TRACKER, new LodestoneTracker(
				Optional.of(globalPos),
				true  // 标记为追踪状态
			));
			
			// 记录更新时间
			setLastUpdate(stack, level.getGameTime());
			
				DaydreamMod.LOGGER.info("[结构指南针] 已定位 " + target + " 于 " + targetPos);
		} else {
				// After a failed plain refresh the earlier tracker stays, so the tooltip keeps the
				// previous coordinates. After a Shift switch it was already removed.
				DaydreamMod.LOGGER.info("[结构指南针] 未找到 " + target);
		}
	}

	/**
	 * 获取目标索引
	 */
	private int getTargetIndex(ItemStack stack) {
		CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
		if (customData != null) {
			// getInt yields 0 when the key is missing, so a stack whose custom data lacks the
			// index also starts at the first entry.
			return customData.copyTag().getInt(TAG_TARGET_INDEX);
		}
		return 0; // 默认是要塞
	}

	/**
	 * 设置目标索引
	 */
	private void setTargetIndex(ItemStack stack, int index) {
		CustomData customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
		// copyTag gives a copy, so keys such as last_update are kept. The change only takes effect
		// once the new CustomData is set back on the stack.
		CompoundTag tag = customData.copyTag();
		tag.putInt(TAG_TARGET_INDEX, index);
		stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
	}

	/**
	 * 获取上次更新时间
	 */
	private long getLastUpdate(ItemStack stack) {
		CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
		if (customData != null) {
			// Returns 0 both when there is no custom data and when the key is absent.
			return customData.copyTag().getLong(TAG_LAST_UPDATE);
		}
		return 0L;
	}

	/**
	 * 设置上次更新时间
	 */
	private void setLastUpdate(ItemStack stack, long time) {
		CustomData customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
		// Same copy-modify-set pattern as setTargetIndex, which keeps target_index intact.
		CompoundTag tag = customData.copyTag();
		tag.putLong(TAG_LAST_UPDATE, time);
		stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
	}

	/**
	 * 获取当前目标结构ID
	 */
	@Nullable
	private String getCurrentTarget(ItemStack stack) {
		int index = getTargetIndex(stack);
		// A stored index outside 0..25, for instance from an edited stack, is reset to 0 and
		// written back, so this getter can modify the stack it reads.
		if (index < 0 || index >= STRUCTURE_TARGETS.size()) {
			index = 0;
			setTargetIndex(stack, index);
		}
		return STRUCTURE_TARGETS.get(index);
	}

	/**
	 * 从萤石追踪组件获取目标位置
	 */
	@Nullable
	private GlobalPos getCompassTarget(ItemStack stack) {
		LodestoneTracker tracker = stack.get(DataComponents.LODESTONE_TRACKER);
		// Only a tracker marked as tracked counts, and updateTarget writes it with tracked set to
		// true. A tracked tracker with an empty target also yields null.
		if (tracker != null && tracker.tracked()) {
			return tracker.target().orElse(null);
		}
		return null;
	}

	@Override
	public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
		super.appendHoverText(stack, context, tooltip, flag);
		
		String target = getCurrentTarget(stack);
		if (target != null) {
			tooltip.add(Component.translatable(
				"tooltip.daydream.structure_compass.target",
				getStructureName(target)
			));
			
			tooltip.add(Component.translatable("tooltip.daydream.structure_compass.switch"));
			tooltip.add(Component.translatable("tooltip.daydream.structure_compass.refresh"));
		}

		// Without a stored position, whether never located or cleared by a target switch, the
		// not-found line replaces the coordinates.
		GlobalPos pos = getCompassTarget(stack);
		if (pos != null) {
			tooltip.add(Component.translatable(
				"tooltip.daydream.structure_compass.coords",
				pos.pos().getX(),
				pos.pos().getY(),
				pos.pos().getZ()
			));
		} else {
			tooltip.add(Component.translatable("tooltip.daydream.structure_compass.not_found"));
		}

		tooltip.add(Component.literal(""));
		// The counter is 1-based: index 0 shows 1/26 and index 25 shows 26/26.
		tooltip.add(Component.literal("§8" + (getTargetIndex(stack) + 1) + "/" + STRUCTURE_TARGETS.size()));
	}

	/**
	 * 获取结构的翻译名称
	 */
	private static Component getStructureName(String id) {
		// Turns the namespaced id into a translation key by swapping the colon for a dot, so
		// minecraft:stronghold becomes structure.minecraft.stronghold.
		String key = "structure." + id.replace(':', '.');
		return Component.translatable(key);
	}
}
