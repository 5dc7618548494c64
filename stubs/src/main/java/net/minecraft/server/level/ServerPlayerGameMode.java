// Stand-in for Minecraft 1.21.1 net.minecraft.server.level.ServerPlayerGameMode: only the members the mod and the host
// call. useItem skips an item on cooldown; destroyBlock posts BlockEvent.BreakEvent (cancellable), calls the tool's
// mineBlock, then removes the block and drops its resources (not in creative).
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

public class ServerPlayerGameMode {
    protected final ServerPlayer player;
    protected ServerLevel level;
    private GameType gameModeForPlayer = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
        this.level = (ServerLevel) player.level();
    }

    public GameType getGameModeForPlayer() { return gameModeForPlayer; }

    public boolean isCreative() { return gameModeForPlayer == GameType.CREATIVE; }

    public void setLevel(ServerLevel level) { this.level = level; }

    public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        if (gameModeForPlayer == GameType.SPECTATOR) return InteractionResult.PASS;
        if (player.getCooldowns().isOnCooldown(stack.getItem())) return InteractionResult.PASS;
        int count = stack.getCount();
        int damage = stack.getDamageValue();
        InteractionResultHolder<ItemStack> holder = stack.use(level, player, hand);
        ItemStack result = holder.getObject();
        if (result == stack && result.getCount() == count && result.getUseDuration(player) <= 0 && result.getDamageValue() == damage) {
            return holder.getResult();
        }
        if (holder.getResult() == InteractionResult.FAIL && result.getUseDuration(player) > 0 && !player.isUsingItem()) return holder.getResult();
        // Unlike Minecraft, creative mode does not put back the stack's count and damage after
        // use, so creative use consumes and wears items here.
        if (stack != result) player.setItemInHand(hand, result);
        if (result.isEmpty()) player.setItemInHand(hand, ItemStack.EMPTY);
        return holder.getResult();
    }

    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        if (gameModeForPlayer == GameType.SPECTATOR) return InteractionResult.PASS;
        BlockPos pos = hit.getBlockPos();
        BlockState state = level.getBlockState(pos);
        boolean skipBlock = player.isShiftKeyDown() && (!player.getMainHandItem().isEmpty() || !player.getOffhandItem().isEmpty());
        if (!skipBlock && hand == InteractionHand.MAIN_HAND) {
            // Skips the block's item interaction (BlockState.useItemOn) that Minecraft tries
            // first, and posts no NeoForge right-click event; only the empty-hand interaction
            // runs, and only for the main hand.
            InteractionResult result = state.useWithoutItem(level, player, hit);
            if (result.consumesAction()) return result;
        }
        if (!stack.isEmpty() && !player.getCooldowns().isOnCooldown(stack.getItem())) {
            return stack.useOn(new UseOnContext(player, hand, hit));
        }
        return InteractionResult.PASS;
    }

    public boolean destroyBlock(BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return false;
        if (NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player)).isCanceled()) return false;
        ItemStack tool = player.getMainHandItem();
        if (!tool.isEmpty() && !isCreative()) {
            tool.mineBlock(level, state, pos, player);
            if (tool.isEmpty()) player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        }
        boolean removed = level.removeBlock(pos, false);
        // Drops whenever survival removes the block, without checking that the tool is correct for
        // it; Minecraft drops only when the player has the correct tool for blocks that need one.
        if (removed && !isCreative()) Block.dropResources(state, level, pos);
        return removed;
    }
}
