package net.velmerex.daydream.enchantment;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * The enchantment itself is data (data/daydream/enchantment/starlight.json); this class holds its key.
 */
public class StarlightEnchantment {
	public static final ResourceKey<Enchantment> STARLIGHT = ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.fromNamespaceAndPath("daydream", "starlight"));
}
