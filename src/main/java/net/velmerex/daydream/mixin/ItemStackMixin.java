package net.velmerex.daydream.mixin;

import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
import net.velmerex.daydream.DaydreamMod;
import net.velmerex.daydream.enchantment.IndestructibleEnchantment;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Prevents durability loss on items with the daydream:indestructible
 * enchantment.
 * <ul>
 *   <li>{@code hurtAndBreak(int, ServerLevel, ServerPlayer, Consumer)} - cancelled</li>
 *   <li>{@code setDamageValue} - increases are cancelled (no level available)</li>
 * </ul>
 */
@Mixin(ItemStack.class)
public abstract class ItemStackMixin {

   /* Debug flag. */
   @Unique
   private static final boolean DEBUG = false;

   /* Registry-based guard — used when the ServerLevel is available. */
   @Unique
   private boolean daydream$hasIndestructible(ServerLevel level) {
      ItemStack self = (ItemStack) (Object) this;

      // Without a level nothing can be checked, so damage proceeds.
      if (level == null || self.isEmpty()) return false;

      try {
         Registry<Enchantment> registry = level.registryAccess()
            .registryOrThrow(Registries.ENCHANTMENT);

         Optional<Holder.Reference<Enchantment>> holder =
            registry.getHolder(IndestructibleEnchantment.INDESTRUCTIBLE);

         if (holder.isEmpty()) return false;

         int lvl = self.getEnchantments().getLevel(holder.get());
         return lvl > 0;
      } catch (Exception e) {
         DaydreamMod.LOGGER.error("daydream$hasIndestructible: unexpected error", e);
         return false;
      }
   }

   // ── setDamageValue guard ─────────────

   /**
    * setDamageValue has no level context, so the current server's
    * registries are used instead.
    * Only block when the new value is HIGHER than current.
    * Allowed: equal or lower values (repairs).
    * Blocked: higher values (durability loss).
    */
   @Inject(method = "setDamageValue", at = @At("HEAD"), cancellable = true)
   @Unique
   private void daydream$preventDurabilityLoss_setDamageValue(int damage, CallbackInfo ci) {
      ItemStack self = (ItemStack) (Object) this;
      // Only increases are blocked. Example: at damage 10, setting 12 is cancelled, while 10 or 8
      // still applies, so repairs keep working.
      if (damage > self.getDamageValue() && daydream$hasIndestructibleNoLevel()) {
         ci.cancel();
      }
   }

   /* Level-free variant for setDamageValue (no ServerLevel available). */
   @Unique
   private boolean daydream$hasIndestructibleNoLevel() {
      ItemStack self = (ItemStack) (Object) this;

      // isEnchanted is checked first, so unenchanted stacks skip the registry lookup.
      if (self.isEmpty() || !this.isEnchanted()) return false;

      try {
         MinecraftServer server = ServerLifecycleHooks.getCurrentServer();

         // With no running server this returns false, so setDamageValue is never blocked there.
         if (server == null) return false;

         Registry<Enchantment> registry = server.registryAccess()
            .registryOrThrow(Registries.ENCHANTMENT);

         Optional<Holder.Reference<Enchantment>> holder =
            registry.getHolder(IndestructibleEnchantment.INDESTRUCTIBLE);

         if (holder.isEmpty()) return false;

         int lvl = self.getEnchantments().getLevel(holder.get());
         return lvl > 0;
      } catch (Exception e) {
         DaydreamMod.LOGGER.error("daydream$hasIndestructibleNoLevel: unexpected error", e);
         return false;
      }
   }

   /**
    * Binds to ItemStack's own isEnchanted on the target class.
    */
   @Shadow
   public abstract boolean isEnchanted();

   // ── hurtAndBreak guard — ServerPlayer ──

   /**
    * Damage path for items used by a ServerPlayer; cancelled at HEAD.
    */
   @Inject(
      method = "hurtAndBreak(ILnet/minecraft/server/level/ServerLevel;Lnet/minecraft/server/level/ServerPlayer;Ljava/util/function/Consumer;)V",
      at = @At("HEAD"),
      cancellable = true
   )
   @Unique
   private void daydream$preventDurabilityLoss_hurtAndBreak(int amount,
                                                             ServerLevel level,
                                                             ServerPlayer player,
                                                             Consumer<Item> onBroken,
                                                             CallbackInfo ci) {
      // Cancelling at HEAD also skips the onBroken callback, so this path can never break the
      // item.
      if (daydream$hasIndestructible(level)) {
         ci.cancel();
      }
   }
}
