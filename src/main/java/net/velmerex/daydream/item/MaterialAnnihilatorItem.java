/*
 * A fire-resistant, epic pickaxe on its own tier. Each block it breaks first goes through the
 * vanilla mining step and is then passed to MaterialAnnihilatorMineBlockProcedure, with the
 * block's coordinates and the entity that mined it.
 */
package net.velmerex.daydream.item;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.SimpleTier;
import net.velmerex.daydream.init.DaydreamModItems;
import net.velmerex.daydream.procedures.MaterialAnnihilatorMineBlockProcedure;

public class MaterialAnnihilatorItem extends PickaxeItem {
    /**
     * Tier arguments in order: blocks it gets no drops from (the same as for netherite), 4096
     * uses, mining speed 16, attack bonus 4, enchantability 30. The repair ingredient is a
     * supplier, so the two items are only looked up when a repair is checked.
     */
    private static final Tier TOOL_TIER = new SimpleTier(BlockTags.INCORRECT_FOR_NETHERITE_TOOL, 4096, 16f, 4f, 30,
        () -> Ingredient.of(new ItemStack(DaydreamModItems.BLOOD_DIAMOND.get()), new ItemStack(DaydreamModItems.SOUL_STEEL.get())));

    public MaterialAnnihilatorItem() {
        // The attack damage modifier is 1 plus the tier bonus of 4, which gives 5. The speed
        // modifier takes the base 4 down by 2.8, which leaves 1.2 swings a second.
        super(TOOL_TIER, new Item.Properties().fireResistant().rarity(Rarity.EPIC)
            .attributes(DiggerItem.createAttributes(TOOL_TIER, 1f, -2.8f)));
    }

    @Override
    public boolean mineBlock(ItemStack itemstack, Level world, BlockState blockstate, BlockPos pos, LivingEntity entity) {
        // The vanilla step wears the tool down, and its result is returned unchanged.
        boolean retval = super.mineBlock(itemstack, world, blockstate, pos, entity);
        // Called before the block is removed, so the procedure can still read its hardness at
        // pos.
        MaterialAnnihilatorMineBlockProcedure.execute(world, pos.getX(), pos.getY(), pos.getZ(), entity);
        return retval;
    }
}
