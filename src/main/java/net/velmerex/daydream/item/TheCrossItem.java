package net.velmerex.daydream.item;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.SimpleTier;
import net.velmerex.daydream.init.DaydreamModItems;
import net.velmerex.daydream.procedures.TheCrossHitProcedure;
import net.velmerex.daydream.procedures.TheCrossMineBlockProcedure;

/**
 * A weapon that also mines. Merely carrying it lets UndeadDamageNegationProcedure halve undead
 * hits by chance.
 */
public class TheCrossItem extends SwordItem {
    private static final Tier TOOL_TIER = new SimpleTier(BlockTags.INCORRECT_FOR_NETHERITE_TOOL, 4096, 8f, 8f, 30,
        () -> Ingredient.of(new ItemStack(DaydreamModItems.BLOOD_DIAMOND.get()), new ItemStack(DaydreamModItems.SOUL_STEEL.get())));

    public TheCrossItem() {
        super(TOOL_TIER, new Item.Properties().fireResistant().rarity(Rarity.EPIC)
            .attributes(SwordItem.createAttributes(TOOL_TIER, 3, -2.4f)));
    }

    @Override
    public boolean hurtEnemy(ItemStack itemstack, LivingEntity entity, LivingEntity sourceentity) {
        boolean retval = super.hurtEnemy(itemstack, entity, sourceentity);
        // Binds the target; the procedure reads the target's position at the moment of the hit.
        TheCrossHitProcedure.execute(entity.level(), entity.getX(), entity.getY(), entity.getZ(), entity, sourceentity);
        return retval;
    }

    @Override
    public boolean mineBlock(ItemStack itemstack, Level world, BlockState blockstate, BlockPos pos, LivingEntity entity) {
        boolean retval = super.mineBlock(itemstack, world, blockstate, pos, entity);
        // Called before the block is removed, so the procedure still finds it at pos.
        TheCrossMineBlockProcedure.execute(world, pos.getX(), pos.getY(), pos.getZ());
        return retval;
    }
}
