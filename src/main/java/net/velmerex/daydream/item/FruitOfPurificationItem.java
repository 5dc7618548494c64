package net.velmerex.daydream.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;
import net.velmerex.daydream.procedures.FruitOfPurificationUseProcedure;

public class FruitOfPurificationItem extends Item {
    public FruitOfPurificationItem() {
        // Always edible, so a cursed player can eat it on a full stomach.
        super(new Item.Properties().rarity(Rarity.EPIC)
            .food(new FoodProperties.Builder().nutrition(4).saturationModifier(1.2f).alwaysEdible().build()));
    }

    @Override
    public ItemStack finishUsingItem(ItemStack itemstack, Level world, LivingEntity entity) {
        // The procedure runs after eating, since it removes every effect, food effects included.
        ItemStack retval = super.finishUsingItem(itemstack, world, entity);
        FruitOfPurificationUseProcedure.execute(entity);
        return retval;
    }
}
