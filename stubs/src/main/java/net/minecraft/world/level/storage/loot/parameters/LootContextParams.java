// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.storage.loot.parameters.LootContextParams: the params
// the mod names.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public final class LootContextParams {
    public static final LootContextParam<Vec3> ORIGIN = new LootContextParam<>();
    public static final LootContextParam<BlockState> BLOCK_STATE = new LootContextParam<>();
    public static final LootContextParam<BlockEntity> BLOCK_ENTITY = new LootContextParam<>();

    private LootContextParams() {
    }
}
