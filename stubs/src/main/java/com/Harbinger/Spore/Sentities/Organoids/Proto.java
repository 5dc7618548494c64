// Stand-in for the Spore mod's Proto organoid (target of daydream's @Pseudo EdenOakProtoHijackMixin): a still mob
// that, on the server every 100 ticks, builds its casing and spreads to the block below it.
package com.Harbinger.Spore.Sentities.Organoids;

import com.Harbinger.Spore.Spore;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class Proto extends Mob {
    public Proto(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 100.0D);
    }

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide() && tickCount % 100 == 0) {
            generateCasing();
            BlockPos below = blockPosition().below();
            SpreadFoliageAndConvert(level(), level().getBlockState(below), below);
        }
    }

    public void generateCasing() {
        BlockState shell = block("fungal_shell").defaultBlockState();
        BlockPos c = blockPosition();
        for (BlockPos p : BlockPos.betweenClosed(c.offset(-1, -1, -1), c.offset(1, 1, 1))) {
            if ((p.getX() != c.getX() || p.getZ() != c.getZ() || p.getY() < c.getY()) && level().getBlockState(p).isAir()) {
                level().setBlock(p.immutable(), shell, Block.UPDATE_ALL);
            }
        }
    }

    public void SpreadFoliageAndConvert(Level level, BlockState state, BlockPos pos) {
        String target = state.is(Blocks.STONE) ? "infested_stone" : state.is(Blocks.DIRT) || state.is(Blocks.GRASS_BLOCK) ? "infested_dirt"
                : state.is(Blocks.OAK_LOG) ? "rotten_log" : state.is(Blocks.OAK_PLANKS) ? "rotten_planks" : null;
        if (target != null) level.setBlock(pos, block(target).defaultBlockState(), Block.UPDATE_ALL);
    }

    private static Block block(String id) {
        return BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath(Spore.MODID, id));
    }
}
