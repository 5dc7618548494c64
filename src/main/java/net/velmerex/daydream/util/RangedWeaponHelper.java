/*
 * Decides whether a ranged weapon should use up ammunition, and finds or removes matching ammo in
 * a player's inventory. The infinity check reads the enchantment registry through the running
 * server. Ammo matching compares only the item type, so data components on the ammo stack are
 * ignored.
 */
package net.velmerex.daydream.util;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
import net.velmerex.daydream.enchantment.UniversalInfinityEnchantment;

public class RangedWeaponHelper {
    public static boolean hasUniversalInfinity(ItemStack weapon) {
        // get server, if null, return false
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // Without a running server, for example before one starts, the weapon counts as not
        // enchanted and ammo is consumed.
        if (server == null) {
            return false;
        }

        Registry<Enchantment> registry = server.registryAccess().registryOrThrow(Registries.ENCHANTMENT);
        Optional<Holder.Reference<Enchantment>> holder = registry.getHolder(UniversalInfinityEnchantment.UNIVERSAL_INFINITY);

        // An unregistered enchantment key gives an empty holder and therefore false; otherwise any
        // level above zero counts.
        return holder.map(h -> EnchantmentHelper.getTagEnchantmentLevel(h, weapon) > 0).orElse(false);
    }

    public static boolean needConsumeAmmo(ItemStack weapon) {
        return !hasUniversalInfinity(weapon);
    }

    public static ItemStack getVirtualAmmo(ItemStack weapon) {
        if (weapon.getItem() instanceof ProjectileWeaponItem ranged) {
            return ranged.getDefaultCreativeAmmo(null, weapon);
        }
        return Items.ARROW.getDefaultInstance();
    }

    /**
     * Consumes one unit of `ammo` from the player's inventory, matching by item type.
     */
    public static void consumeAmmo(Player player, ItemStack ammo) {
        // Removes at most one item whose type equals the ammo's, searching the inventory and the
        // crafting slots passed as the extra container. Nothing happens when no item matches.
        player.getInventory().clearOrCountMatchingItems(
                stack -> stack.getItem() == ammo.getItem(),
                1,
                player.inventoryMenu.getCraftSlots()
        );
    }

    public static boolean hasAmmo(Player player, ItemStack ammo) {
        return player.getInventory().contains(stack ->
                !stack.isEmpty() && stack.getItem() == ammo.getItem()
        );
    }
}
