package net.velmerex.daydream.enchantment;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * The enchantment itself is data (data/daydream/enchantment/indestructible.json); this class holds its key.
 */
public class IndestructibleEnchantment {
	public static final ResourceKey<Enchantment> INDESTRUCTIBLE = ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.fromNamespaceAndPath("daydream", "indestructible"));
}
