package net.velmerex.daydream.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;
import net.velmerex.daydream.procedures.AppleOfKnowledgeUseProcedure;

public class AppleOfKnowledgeItem extends Item {
    public AppleOfKnowledgeItem() {
        // Always edible, so it can be eaten on a full stomach like a golden apple.
        super(new Item.Properties().rarity(Rarity.EPIC)
            .food(new FoodProperties.Builder().nutrition(4).saturationModifier(1.2f).alwaysEdible().build()));
    }

    @Override
    public ItemStack finishUsingItem(ItemStack itemstack, Level world, LivingEntity entity) {
        // Eats first (food and stack shrink), then the curse procedure runs at the eater's
        // position, on both sides.
        ItemStack retval = super.finishUsingItem(itemstack, world, entity);
        AppleOfKnowledgeUseProcedure.execute(world, entity.getX(), entity.getY(), entity.getZ(), entity);
        return retval;
    }
}
