// Stand-in for Minecraft 1.21.1 net.minecraft.world.item.context.BlockPlaceContext: where a block item places.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos placePos;

    public BlockPlaceContext(UseOnContext context) {
        // The hit point becomes the clicked block's centre here, while Minecraft keeps the
        // player's real hit location.
        super(context.getLevel(), context.getPlayer(), context.getHand(), context.getItemInHand(),
                new BlockHitResult(Vec3.atCenterOf(context.getClickedPos()),
                        context.getClickedFace(), context.getClickedPos(), false));
        BlockPos clicked = context.getClickedPos();
        this.placePos = context.getLevel().getBlockState(clicked).canBeReplaced() ? clicked : clicked.relative(context.getClickedFace());
    }

    @Override
    public BlockPos getClickedPos() {
        return placePos;
    }

    public boolean canPlace() {
        return getLevel().getBlockState(placePos).canBeReplaced();
    }
}
