// Stand-in for NeoForge net.neoforged.neoforge.capabilities.BlockCapability: a capability of blocks, with the
// providers registered through RegisterCapabilitiesEvent (any Container block entity falls back to an InvWrapper).
package net.neoforged.neoforge.capabilities;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.wrapper.InvWrapper;

public final class BlockCapability<T, C> {
    private final ResourceLocation name;
    final Map<Block, IBlockCapabilityProvider<T, C>> providers = new HashMap<>();
    final Map<Object, ICapabilityProvider<BlockEntity, C, T>> blockEntityProviders = new HashMap<>();

    BlockCapability(ResourceLocation name) {
        this.name = name;
    }

    /**
     * Each call makes a new instance, whereas the game returns the existing capability of the same
     * name.
     */
    public static <T, C> BlockCapability<T, C> createSided(ResourceLocation name, Class<T> typeClass) {
        return new BlockCapability<>(name);
    }

    public ResourceLocation name() {
        return name;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public T getCapability(Level level, BlockPos pos, @Nullable BlockState state, @Nullable BlockEntity blockEntity, C context) {
        if (state == null) state = level.getBlockState(pos);
        if (blockEntity == null) blockEntity = level.getBlockEntity(pos);
        IBlockCapabilityProvider<T, C> p = providers.get(state.getBlock());
        if (p != null) return p.getCapability(level, pos, state, blockEntity, context);
        if (blockEntity == null) return null;
        ICapabilityProvider<BlockEntity, C, T> bp = blockEntityProviders.get(blockEntity.getType());
        if (bp != null) return bp.getCapability(blockEntity, context);
        // The game has no such general fallback; only registered providers answer there.
        if (this == Capabilities.ItemHandler.BLOCK && blockEntity instanceof Container c) return (T) new InvWrapper(c);
        return null;
    }
}
