// Stand-in for Minecraft 1.21.1 net.minecraft.world.item.SpawnEggItem: spawns its mob where it is used on a block.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.context.UseOnContext;

public class SpawnEggItem extends Item {
    private final EntityType<? extends Mob> defaultType;

    public SpawnEggItem(EntityType<? extends Mob> type, int backgroundColor, int highlightColor, Item.Properties properties) {
        super(properties);
        this.defaultType = type;
    }

    protected EntityType<? extends Mob> getDefaultType() {
        return defaultType;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        if (!(context.getLevel() instanceof ServerLevel level)) return InteractionResult.SUCCESS;
        BlockPos pos = context.getClickedPos();
        // Vanilla instead tests the clicked block's collision shape, and first retypes a clicked
        // spawner; this stub does neither.
        if (!level.getBlockState(pos).canBeReplaced()) pos = pos.relative(context.getClickedFace());
        if (getDefaultType().spawn(level, pos, MobSpawnType.SPAWN_EGG) != null) {
            context.getItemInHand().consume(1, context.getPlayer());
        }
        return InteractionResult.CONSUME;
    }
}
