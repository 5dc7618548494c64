package net.velmerex.daydream.item;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.velmerex.daydream.init.DaydreamModItems;
import net.velmerex.daydream.procedures.TwilightUseTickProcedure;

public class TwilightItem extends Item {

   /**
    * Damage the stack can take before it breaks. BLOOD_DIAMOND or SOUL_STEEL repairs it (see
    * isValidRepairItem).
    */
   private static final int MAX_DURABILITY = 36_000;

   /**
    * Use ends after two ticks, so onUseTick fires only briefly per right-click unless use is
    * started again.
    */
   private static final int USE_DURATION_TICKS = 2;

   // enchantability used by the enchanting table
   private static final int ENCHANTABILITY = 30;

   public TwilightItem() {
      super(new Item.Properties()
         .durability(MAX_DURABILITY)
         .fireResistant()
         .rarity(Rarity.EPIC));
   }

   /**
    * @return the enchantability of this item
    */
   @Override
   public int getEnchantmentValue() {
      return ENCHANTABILITY;
   }

   /**
    * @return number of ticks the item can be used for
    */
   @Override
   public int getUseDuration(ItemStack stack, LivingEntity entity) {
      return USE_DURATION_TICKS;
   }

   // repairable with blood diamond or soul steel
   @Override
   public boolean isValidRepairItem(ItemStack toolStack, ItemStack repairItem) {
      // A new Ingredient is built on every call. It matches either item by type only, so the
      // repair stack's count never matters.
      return Ingredient.of(
         new ItemStack(DaydreamModItems.BLOOD_DIAMOND.get()),
         new ItemStack(DaydreamModItems.SOUL_STEEL.get())
      ).test(repairItem);
   }

   /**
    * Add a tool-tip when user hovers over the item
    */
   @OnlyIn(Dist.CLIENT)
   @Override
   public void appendHoverText(ItemStack itemstack, Item.TooltipContext context, List<Component> list, TooltipFlag flag) {
      super.appendHoverText(itemstack, context, list, flag);

      list.add(Component.translatable("item.daydream.twilight.description_0"));
      list.add(Component.translatable("item.daydream.twilight.description_1"));
   }

   /**
    * Starts using the item so that {@link #onUseTick} runs while it is held.
    *
    * @return a consume result with the held stack
    */
   @Override
   public InteractionResultHolder<ItemStack> use(Level world, Player player, InteractionHand hand) {
      // startUsingItem must run before returning so the use ticks begin. consume() hands back the
      // same stack unshrunk, so nothing leaves the hand.
      ItemStack itemstack = player.getItemInHand(hand);

      /* Start using item */
      player.startUsingItem(hand);

      /* Using this return so itemstack is still in hand */
      return InteractionResultHolder.consume(itemstack);
   }


   /**
    * Called on each tick while the entity is using the item.
    * <p>
    * stack = The stack of the item that is being used.
    * remainingUseTicks = The number of ticks of use left.
    * world = The current world.
    * entity = The entity using the item.
    */
   @Override
   public void onUseTick(Level world, LivingEntity entity, ItemStack stack, int remainingUseTicks) {
      // Runs on every tick of use, on client and server alike. The procedure gets the user's
      // current coordinates, read fresh each tick.
      TwilightUseTickProcedure.execute(
         world,
         entity.getX(),
         entity.getY(),
         entity.getZ(),
         entity,
         stack
      );
   }
}
