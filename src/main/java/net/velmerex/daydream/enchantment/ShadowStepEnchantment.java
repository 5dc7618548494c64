package net.velmerex.daydream.enchantment;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * The enchantment itself is data (data/daydream/enchantment/shadow_step.json); this class holds its key.
 */
public class ShadowStepEnchantment {
	public static final ResourceKey<Enchantment> SHADOW_STEP = ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.fromNamespaceAndPath("daydream", "shadow_step"));
}
