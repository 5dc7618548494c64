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
import net.velmerex.daydream.procedures.DyingGhostHitProcedure;
import net.velmerex.daydream.procedures.DyingGhostSoulChargeProcedure;

public class DyingGhostItem extends SwordItem {
    /**
     * Persistent-data key of the player's soul charge. The charge belongs to the player, not to
     * the stack, so every Dying Ghost the player holds shares it. Like all persistent data it
     * resets on death.
     */
    private static final String SOUL_CHARGE_KEY = "dying_ghost_soul_charge";

    // Kills past this many add nothing more.
    private static final int MAX_SOUL_CHARGE = 10;

    private static final Tier TOOL_TIER = new SimpleTier(BlockTags.INCORRECT_FOR_NETHERITE_TOOL, 2048, 4f, 6f, 30,
        () -> Ingredient.of(new ItemStack(DaydreamModItems.BLOOD_DIAMOND.get()), new ItemStack(DaydreamModItems.SOUL_STEEL.get())));

    public DyingGhostItem() {
        super(TOOL_TIER, new Item.Properties().fireResistant().rarity(Rarity.EPIC)
            .attributes(SwordItem.createAttributes(TOOL_TIER, 3, -2.4f)));
    }

    @Override
    public boolean hurtEnemy(ItemStack itemstack, LivingEntity entity, LivingEntity sourceentity) {
        boolean retval = super.hurtEnemy(itemstack, entity, sourceentity);
        // Stacks dying_ghost_stacks on the target and deals the soul damage.
        DyingGhostHitProcedure.execute(entity.level(), entity);
        return retval;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level world, Player entity, InteractionHand hand) {
        ItemStack itemstack = entity.getItemInHand(hand);
        // The charge is kept only in the server's copy of the player, so the client would always
        // read it as empty. The client just reports success and leaves the release to the server.
        if (world.isClientSide())
            return InteractionResultHolder.success(itemstack);
        return DyingGhostSoulChargeProcedure.executeRightClick(world, entity, itemstack);
    }

    /**
     * Adds to the player's soul charge, capped at MAX_SOUL_CHARGE.
     */
    public static void addSoulCharge(Player player, int amount) {
        setSoulCharge(player, Math.min(getSoulCharge(player) + amount, MAX_SOUL_CHARGE));
    }

    /**
     * @return the player's soul charge; a missing key reads as 0
     */
    public static int getSoulCharge(Player player) {
        return player.getPersistentData().getInt(SOUL_CHARGE_KEY);
    }

    public static void setSoulCharge(Player player, int charge) {
        player.getPersistentData().putInt(SOUL_CHARGE_KEY, charge);
    }
}
