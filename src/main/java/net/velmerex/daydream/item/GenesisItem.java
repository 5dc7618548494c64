package net.velmerex.daydream.item;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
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
import net.velmerex.daydream.procedures.GenesisHitProcedure;
import net.velmerex.daydream.procedures.GenesisRightClickProcedure;
import net.velmerex.daydream.procedures.GenesisWhileHeldProcedure;

public class GenesisItem extends SwordItem {
    private static final Tier TOOL_TIER = new SimpleTier(BlockTags.INCORRECT_FOR_NETHERITE_TOOL, 4096, 4f, 10f, 30,
        () -> Ingredient.of(new ItemStack(DaydreamModItems.BLOOD_DIAMOND.get()), new ItemStack(DaydreamModItems.SOUL_STEEL.get())));

    public GenesisItem() {
        super(TOOL_TIER, new Item.Properties().fireResistant().rarity(Rarity.EPIC)
            .attributes(SwordItem.createAttributes(TOOL_TIER, 3, -2.4f)));
    }

    @Override
    public boolean hurtEnemy(ItemStack itemstack, LivingEntity entity, LivingEntity sourceentity) {
        boolean retval = super.hurtEnemy(itemstack, entity, sourceentity);
        // The procedure gets the target's position at the moment of the hit.
        GenesisHitProcedure.execute(entity.level(), entity.getX(), entity.getY(), entity.getZ(), entity, sourceentity);
        return retval;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level world, Player entity, InteractionHand hand) {
        ItemStack itemstack = entity.getItemInHand(hand);
        // Server only: the server spawns the magic sword, and its cooldown reaches the client
        // from there.
        if (!world.isClientSide())
            GenesisRightClickProcedure.execute(world, entity.getX(), entity.getY(), entity.getZ(), entity);
        return InteractionResultHolder.success(itemstack);
    }

    @Override
    public void inventoryTick(ItemStack itemstack, Level world, Entity entity, int slot, boolean selected) {
        super.inventoryTick(itemstack, world, entity, slot, selected);
        // Only while selected, and only on the server: the procedure's once-per-10-ticks throttle
        // is one static map, so a client call could take the slot and the buffs would never be
        // given.
        if (selected && !world.isClientSide())
            GenesisWhileHeldProcedure.execute(world, entity.getX(), entity.getY(), entity.getZ(), entity);
    }
}
