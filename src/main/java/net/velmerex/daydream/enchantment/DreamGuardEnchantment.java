package net.velmerex.daydream.enchantment;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * The enchantment itself is data (data/daydream/enchantment/dream_guard.json); this class holds its key.
 */
public class DreamGuardEnchantment {
	public static final ResourceKey<Enchantment> DREAM_GUARD = ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.fromNamespaceAndPath("daydream", "dream_guard"));
}
