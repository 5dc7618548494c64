/*
 * Registers four armour materials through one deferred register, each built lazily when the
 * register fires. A material gives a defence value per armour type, an enchantability, an equip
 * sound, a repair ingredient, a texture layer, a toughness and a knockback resistance. Items pick
 * up a material through its holder.
 */
package net.velmerex.daydream.init;

import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Armour materials of the "daydream" namespace. Each holder is passed to its armour items, which
 * read the material only once it is bound. The layer id "daydream:<name>" names the worn textures
 * textures/models/armor/<name>_layer_1.png and _layer_2.png.
 */
public class DaydreamModArmorMaterials {
	/**
	 * Must be added to the mod event bus, or none of these holders will ever be bound.
	 */
	public static final DeferredRegister<ArmorMaterial> REGISTRY = DeferredRegister.create(Registries.ARMOR_MATERIAL, "daydream");
	/**
	 * Diamond-like values: defence 3/6/8/3 for boots, leggings, chestplate and helmet, 15
	 * enchantability, toughness 2 and no knockback resistance. The repair ingredient is a
	 * supplier, so the blood diamond item is only looked up when needed.
	 */
	public static final DeferredHolder<ArmorMaterial, ArmorMaterial> BLOOD = REGISTRY.register("blood",
			() -> new ArmorMaterial(Map.of(ArmorItem.Type.BOOTS, 3, ArmorItem.Type.LEGGINGS, 6, ArmorItem.Type.CHESTPLATE, 8, ArmorItem.Type.HELMET, 3), 15, SoundEvents.ARMOR_EQUIP_DIAMOND,
					() -> Ingredient.of(new ItemStack(DaydreamModItems.BLOOD_DIAMOND.get())), List.of(new ArmorMaterial.Layer(ResourceLocation.parse("daydream:blood"))), 2f, 0f));
	/**
	 * Same defence as blood, but with 20 enchantability, toughness 3 and knockback resistance 0.1
	 * per worn piece.
	 */
	public static final DeferredHolder<ArmorMaterial, ArmorMaterial> CRIMINAL_BLOOD = REGISTRY.register("criminal_blood",
			() -> new ArmorMaterial(Map.of(ArmorItem.Type.BOOTS, 3, ArmorItem.Type.LEGGINGS, 6, ArmorItem.Type.CHESTPLATE, 8, ArmorItem.Type.HELMET, 3), 20, SoundEvents.ARMOR_EQUIP_NETHERITE,
					() -> Ingredient.of(new ItemStack(DaydreamModItems.BLOOD_DIAMOND.get())), List.of(new ArmorMaterial.Layer(ResourceLocation.parse("daydream:criminal_blood"))), 3f, 0.1f));
	/**
	 * Only a chestplate defence is given, so the material is meant for a single chest piece. It is
	 * repaired with soul steel.
	 */
	public static final DeferredHolder<ArmorMaterial, ArmorMaterial> PERSERVATION = REGISTRY.register("perservation",
			() -> new ArmorMaterial(Map.of(ArmorItem.Type.CHESTPLATE, 8), 15, SoundEvents.ARMOR_EQUIP_NETHERITE,
					() -> Ingredient.of(new ItemStack(DaydreamModItems.SOUL_STEEL.get())), List.of(new ArmorMaterial.Layer(ResourceLocation.parse("daydream:perservation"))), 3f, 0.1f));
	/**
	 * Upgraded chest-only material: defence 10, enchantability 30, toughness 4 and knockback
	 * resistance 0.2, with the same soul steel repair.
	 */
	public static final DeferredHolder<ArmorMaterial, ArmorMaterial> PERSERVATION_EX = REGISTRY.register("perservation_ex",
			() -> new ArmorMaterial(Map.of(ArmorItem.Type.CHESTPLATE, 10), 30, SoundEvents.ARMOR_EQUIP_NETHERITE,
					() -> Ingredient.of(new ItemStack(DaydreamModItems.SOUL_STEEL.get())), List.of(new ArmorMaterial.Layer(ResourceLocation.parse("daydream:perservation_ex"))), 4f, 0.2f));
}
