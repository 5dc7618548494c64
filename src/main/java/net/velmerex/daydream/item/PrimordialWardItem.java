package net.velmerex.daydream.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.velmerex.daydream.procedures.PrimordialWardHitProcedure;
import net.velmerex.daydream.procedures.PrimordialWardRightClickProcedure;
import net.velmerex.daydream.procedures.PrimordialWardWhileHeldProcedure;

public class PrimordialWardItem extends Item {
    /**
     * Held up like a shield for as long as use is held; the same length vanilla uses for shields.
     */
    private static final int USE_DURATION_TICKS = 72000;

    public PrimordialWardItem() {
        super(new Item.Properties().durability(1024).fireResistant().rarity(Rarity.EPIC));
    }

    @Override
    public UseAnim getUseAnimation(ItemStack itemstack) {
        return UseAnim.BLOCK;
    }

    @Override
    public int getUseDuration(ItemStack itemstack, LivingEntity livingEntity) {
        return USE_DURATION_TICKS;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level world, Player entity, InteractionHand hand) {
        ItemStack itemstack = entity.getItemInHand(hand);
        // Runs on both sides: a player's motion is driven by the client, so the dash has to be
        // applied there too. The procedure checks sprinting, the main hand and the "cd" and
        // "charging" flags itself.
        PrimordialWardRightClickProcedure.execute(entity);
        // Using the stack is what makes the "minecraft:blocking" model property read 1.
        entity.startUsingItem(hand);
        return InteractionResultHolder.consume(itemstack);
    }

    @Override
    public void onStopUsing(ItemStack itemstack, LivingEntity entity, int timeLeft) {
        super.onStopUsing(itemstack, entity, timeLeft);
        // Nothing else clears "charging" after a dash. Clearing it whenever the ward stops being
        // used, lowered or switched away from, ends the crash damage and allows the next dash once
        // landing has cleared "cd".
        entity.getPersistentData().putBoolean("charging", false);
    }

    @Override
    public void inventoryTick(ItemStack itemstack, Level world, Entity entity, int slot, boolean selected) {
        super.inventoryTick(itemstack, world, entity, slot, selected);
        // Selected means held in the main hand. The procedure itself returns on the client and
        // while "charging" is not set.
        if (selected)
            PrimordialWardWhileHeldProcedure.execute(world, entity.getX(), entity.getY(), entity.getZ(), entity);
    }

    @Override
    public boolean hurtEnemy(ItemStack itemstack, LivingEntity entity, LivingEntity sourceentity) {
        boolean retval = super.hurtEnemy(itemstack, entity, sourceentity);
        // Pushes, debuffs and disarms the target at its position at the moment of the hit.
        PrimordialWardHitProcedure.execute(entity.level(), entity.getX(), entity.getY(), entity.getZ(), entity, sourceentity);
        return retval;
    }
}
