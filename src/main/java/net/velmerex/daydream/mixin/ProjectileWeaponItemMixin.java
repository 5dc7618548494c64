package net.velmerex.daydream.mixin;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.Unit;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
import net.velmerex.daydream.enchantment.UniversalInfinityEnchantment;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Universal Infinity - projectile weapons with this enchantment never
 * consume ammo; missing ammo is replaced by the weapon's default ammo.
 */
@Mixin(ProjectileWeaponItem.class)
public abstract class ProjectileWeaponItemMixin {

   // ── Universal ammo injection ──────────────────────────────────────

   /**
    * Checks the enchantment before vanilla ammo handling.
    * Two cases are covered here:
    * - Stack empty -> return default ammo
    * - Stack not empty -> return a single-item copy, the original stack is left untouched
    *
    * Returned projectiles are marked intangible.
    */
   @Inject(method = "useAmmo", at = @At("HEAD"), cancellable = true)
   private static void daydream$universalInfinity(ItemStack weapon,
                                                  ItemStack projectile,
                                                  LivingEntity entity,
                                                  boolean isAdditional,
                                                  CallbackInfoReturnable<ItemStack> cir) {
      // Without a running server the check is false and vanilla ammo handling runs unchanged.
      if (!hasUniversalInfinity(weapon)) return;

      // Case 1: No projectile available - default ammo is generated.
      if (projectile.isEmpty()) {
         // An empty projectile means no ammo was found, so the weapon's default creative ammo is
         // used.
         ItemStack ammo = getDefaultAmmo(weapon, entity);
         // Marked intangible like the vanilla ammo that is not consumed, so firing it does not
         // create a new item source.
         ammo.set(DataComponents.INTANGIBLE_PROJECTILE, Unit.INSTANCE);
         cir.setReturnValue(ammo);
         return;
      }

      // Case 2: Projectile available - return a copy of one item without shrinking the stack.
      ItemStack copy = projectile.copyWithCount(1);
      copy.set(DataComponents.INTANGIBLE_PROJECTILE, Unit.INSTANCE);
      cir.setReturnValue(copy);
   }

   // ── Helpers ───────────────────────────────────────────────────────

   private static ItemStack getDefaultAmmo(ItemStack weapon, LivingEntity entity) {
      if (weapon.getItem() instanceof ProjectileWeaponItem item) {
         if (entity instanceof Player player) {
            return item.getDefaultCreativeAmmo(player, weapon);
         }
         // A non-player shooter passes null as the player.
         return item.getDefaultCreativeAmmo(null, weapon);
      }
      // Fallback
      return Items.ARROW.getDefaultInstance();
   }

   private static boolean hasUniversalInfinity(ItemStack stack) {
      // The enchantment is looked up through the current server's registries, since the caller
      // supplies no level.
      MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
      if (server == null) return false;
      Registry<Enchantment> registry =
         server.registryAccess().registryOrThrow(Registries.ENCHANTMENT);
      Optional<Holder.Reference<Enchantment>> holder =
         registry.getHolder(UniversalInfinityEnchantment.UNIVERSAL_INFINITY);
      // Missing registry entry or level 0 both yield false.
      return holder.map(h ->
         EnchantmentHelper.getTagEnchantmentLevel(h, stack) > 0
      ).orElse(false);
   }
}
