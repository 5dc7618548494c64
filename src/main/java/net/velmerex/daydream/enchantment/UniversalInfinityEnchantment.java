package net.velmerex.daydream.enchantment;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * The enchantment itself is data (data/daydream/enchantment/universal_infinity.json); this class holds its key.
 */
public class UniversalInfinityEnchantment {
	public static final ResourceKey<Enchantment> UNIVERSAL_INFINITY = ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.fromNamespaceAndPath("daydream", "universal_infinity"));
}
