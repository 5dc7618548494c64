/*
 * A fire-resistant sword on its own tier. A hit passes the target to RodSwordHitProcedure, and a
 * right-click passes the world and the player to RodSwordRightClickProcedure. In both cases the
 * vanilla sword handling runs first and its result is kept.
 */
package net.velmerex.daydream.item;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.SimpleTier;
import net.velmerex.daydream.init.DaydreamModItems;
import net.velmerex.daydream.procedures.RodSwordHitProcedure;
import net.velmerex.daydream.procedures.RodSwordRightClickProcedure;

public class RodSwordItem extends SwordItem {
    /**
     * 2048 uses, speed 4, attack bonus 5 and enchantability 30. It is repaired with blood diamond
     * or soul steel, and both are looked up lazily through the supplier.
     */
    private static final Tier TOOL_TIER = new SimpleTier(BlockTags.INCORRECT_FOR_NETHERITE_TOOL, 2048, 4f, 5f, 30,
        () -> Ingredient.of(new ItemStack(DaydreamModItems.BLOOD_DIAMOND.get()), new ItemStack(DaydreamModItems.SOUL_STEEL.get())));

    public RodSwordItem() {
        // The damage modifier is 3 plus the bonus of 5, which gives 8. The -2.4 speed modifier
        // leaves the usual 1.6 sword swings a second.
        super(TOOL_TIER, new Item.Properties().fireResistant().rarity(Rarity.EPIC)
            .attributes(SwordItem.createAttributes(TOOL_TIER, 3, -2.4f)));
    }

    @Override
    public boolean hurtEnemy(ItemStack itemstack, LivingEntity entity, LivingEntity sourceentity) {
        boolean retval = super.hurtEnemy(itemstack, entity, sourceentity);
        // Applies and stacks Lust on the target.
        RodSwordHitProcedure.execute(entity.level(), entity, sourceentity);
        return retval;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level world, Player entity, InteractionHand hand) {
        // The procedure spends durability and fires the energy bomb on the server only.
        RodSwordRightClickProcedure.execute(world, entity);
        // Success is returned whatever the procedure did, so the arm swings and the other hand is
        // not tried on the same click.
        return InteractionResultHolder.success(entity.getItemInHand(hand));
    }
}
