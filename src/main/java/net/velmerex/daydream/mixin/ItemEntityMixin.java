package net.velmerex.daydream.mixin;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.phys.Vec3;
import net.velmerex.daydream.DaydreamMod;
import net.velmerex.daydream.enchantment.IndestructibleEnchantment;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Protects dropped items with the daydream:indestructible enchantment.
 * <ul>
 *   <li>Damage to the item entity is cancelled</li>
 *   <li>Falling into the void (y < minY - 8) -> teleported to the nearest player + message</li>
 * </ul>
 */
@Mixin(ItemEntity.class)
public abstract class ItemEntityMixin {

   /* Debug flag. */
   @Unique
   private static final boolean DEBUG = false;

   /* Helper — checks whether the stack carries the indestructible
    * enchantment, using this entity's level registries */
   @Unique
   private boolean daydream$hasIndestructible(ItemStack stack) {
      // Empty or null stacks never count, and no registry lookup is made for them.
      if (stack == null || stack.isEmpty()) return false;

      ItemEntity self = (ItemEntity) (Object) this;
      if (self.level() == null) return false;

      try {
         Registry<Enchantment> registry = self.level()
            .registryAccess()
            .registryOrThrow(Registries.ENCHANTMENT);

         Optional<Holder.Reference<Enchantment>> holder =
            registry.getHolder(IndestructibleEnchantment.INDESTRUCTIBLE);

         // If the enchantment is not in the registry, no item is protected.
         if (holder.isEmpty()) return false;

         int level = stack.getEnchantments().getLevel(holder.get());
         return level > 0;
      } catch (Exception e) {
         DaydreamMod.LOGGER.error("daydream$hasIndestructible: unexpected error", e);
         return false;
      }
   }

   /**
    * Cancels any damage dealt to the item entity through {@code hurt}.
    */
   @Inject(method = "hurt", at = @At("HEAD"), cancellable = true)
   @Unique
   private void daydream$immuneToDamage(DamageSource source, float amount, CallbackInfoReturnable<Boolean> cir) {
      ItemEntity self = (ItemEntity) (Object) this;
      // Removed entities are left alone so a discarded item is not revived.
      if (self.isRemoved()) return;

      ItemStack stack = self.getItem();
      if (daydream$hasIndestructible(stack)) {
         // Returning false reports the hit as not applied. This runs on both sides, with no server
         // check.
         cir.setReturnValue(false);
      }
   }

   /**
    * Void rescue — if the item falls into the void, teleport it back
    * to the nearest player instead of destroying it.
    * When no player is found, it is moved to the minimum build height + 64.
    */
   @Inject(method = "tick", at = @At("HEAD"))
   @Unique
   private void daydream$preventVoidRemoval(CallbackInfo ci) {
      ItemEntity self = (ItemEntity) (Object) this;

      if (self.isRemoved() || self.level() == null) return;

      ItemStack stack = self.getItem();
      if (!daydream$hasIndestructible(stack)) return;

      // Triggers 8 blocks below the world floor; with a minimum of -64, that means below y = -72.
      // Moving the entity happens only on the server.
      if (self.getY() < self.level().getMinBuildHeight() - 8
         && !self.level().isClientSide()) {

         // Players farther than 256 blocks are ignored, and the fallback below is used instead.
         Player nearest = self.level().getNearestPlayer(self, 256.0D);
         if (nearest != null) {
            // Lands one block above the player's feet.
            self.setPos(nearest.getX(), nearest.getY() + 1.0, nearest.getZ());

            if (nearest instanceof ServerPlayer sp) {
               sp.displayClientMessage(
                  Component.translatable("message.daydream.indestructible_item_saved"),
                  true
               );
            }
         } else {
            // No player nearby: move above the minimum build height.
            self.setPos(self.getX(), self.level().getMinBuildHeight() + 64, self.getZ());
         }
         // Clears fall speed so the item does not carry its void velocity to the new spot.
         self.setDeltaMovement(Vec3.ZERO);
      }
   }
}
