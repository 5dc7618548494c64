package net.velmerex.daydream.event;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
import net.velmerex.daydream.enchantment.UniversalInfinityEnchantment;

@EventBusSubscriber
public class ArrowEventHandler {

	@SubscribeEvent
	public static void onArrowSpawn(EntityJoinLevelEvent event) {
		// Runs for every entity joining any level; only arrows whose owner is a player are
		// changed, so arrows from mobs or dispensers keep their pickup rule. Arrows loaded from
		// disk keep the pickup rule they were saved with.
		if (event.loadedFromDisk()) return;
		if (!(event.getEntity() instanceof AbstractArrow arrow)) return;
		if (!(arrow.getOwner() instanceof Player player)) return;

		// The hand holding a projectile weapon is read when the arrow joins the level, the main
		// hand first.
		ItemStack bow = player.getMainHandItem().getItem() instanceof ProjectileWeaponItem ? player.getMainHandItem() : player.getOffhandItem();
		if (hasUniversalInfinity(bow)) {
			// Pickup is set to DISALLOWED, so this arrow can never be collected back as an item.
			arrow.pickup = AbstractArrow.Pickup.DISALLOWED;
		}
	}

	private static boolean hasUniversalInfinity(ItemStack stack) {
		// With no running server, such as on a client, this always returns false.
		MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
		if (server == null) return false;

		Registry<Enchantment> registry = server.registryAccess().registryOrThrow(Registries.ENCHANTMENT);
		Optional<Holder.Reference<Enchantment>> holder = registry.getHolder(UniversalInfinityEnchantment.UNIVERSAL_INFINITY);

		// If the enchantment key is absent from the registry, the Optional is empty and this
		// yields false instead of throwing. A level of 0 means the enchantment is not present.
		return holder.map(h -> EnchantmentHelper.getTagEnchantmentLevel(h, stack) > 0).orElse(false);
	}
}
